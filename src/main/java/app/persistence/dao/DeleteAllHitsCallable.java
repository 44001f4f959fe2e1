package app.persistence.dao;

import java.util.concurrent.Callable;

public class DeleteAllHitsCallable implements Callable {

    public final FinderHitDao dao;

    public DeleteAllHitsCallable(FinderHitDao dao) {
        this.dao = dao;
    }

    @Override
    public Object call() {
        // The statement is taken before the transaction opens and must be released on every path,
        // or the cached instance stays locked.
        j.v.a.f.f statement = dao.deleteAllStatement.a();
        dao.database.c();
        l.g result;
        try {
            statement.b();
            dao.database.i();
            result = l.g.a;
        } catch (Throwable e) {
            // Ending without the success mark rolls back the delete; the statement is released
            // before the error is rethrown.
            dao.database.e();
            dao.deleteAllStatement.c(statement);
            throw e;
        }
        dao.database.e();
        j.t.o_2 deleteAllStatement = dao.deleteAllStatement;
        // Unlock the shared statement when it is the cached instance
        if (statement == deleteAllStatement.c_3) {
            deleteAllStatement.a_5.set(false);
        }
        return result;
    }
}
