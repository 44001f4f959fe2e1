package app.persistence.dao;

import java.util.concurrent.Callable;

public class DeleteOldHitsCallable implements Callable {

    public final FinderHitDao dao;

    public DeleteOldHitsCallable(FinderHitDao dao) {
        this.dao = dao;
    }

    @Override
    public Object call() {
        // The statement is taken before the transaction opens and must be released on every path,
        // or later callers cannot reuse the cached instance.
        j.v.a.f.f statement = dao.deleteOldStatement.a();
        dao.database.c();
        l.g result;
        try {
            statement.b();
            dao.database.i();
            result = l.g.a;
        } catch (Throwable e) {
            // On failure the transaction is ended without being marked successful, so it rolls
            // back; the statement is released and the error rethrown.
            dao.database.e();
            dao.deleteOldStatement.c(statement);
            throw e;
        }
        dao.database.e();
        j.t.o_2 deleteOldStatement = dao.deleteOldStatement;
        // Unlock the shared statement when it is the cached instance
        if (statement == deleteOldStatement.c_3) {
            deleteOldStatement.a_5.set(false);
        }
        return result;
    }
}
