/*
 * Stand-in for the worker site (every MturkApi call) and the trial server (HitIdApi's checkId),
 * neither of which can be reached here: runs and tests point the settings `mturk.url` and
 * `trial.url` (read by ApiProvider.init) at it. It keeps its own state, loaded from site.json
 * beside it (the worker's sessions and qualifications, HIT groups with their requesters and
 * requirements, past assignments), and computes every reply from it. The trial server always
 * refuses. Start it with WorkerSite().start(port), or this file's main (port argument; none or 0
 * takes a free one).
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class WorkerSite : Dispatcher() {
    class QualificationType(val name: String, val requestable: Boolean)
    class Requirement(val id: String, val min: Int)
    class Requester(val id: String, val name: String, val info: JsonObject)
    class Group(val id: String, val requester: String, val title: String, val description: String,
                val reward: Double, var available: Int, val duration: Int, val created: String,
                val expires: String, val requirements: List<Requirement>)
    class Past(val group: String, val date: String, val state: String, val bonus: Double, val feedback: String?)
    class Data(val sessions: List<String>, val qualifications: Map<String, QualificationType>,
               val held: Map<String, Int>, val requesters: List<Requester>, val groups: List<Group>,
               val history: List<Past>)
    class Task(val group: Group, val id: String, val assignmentId: String, val deadline: Long)

    private val gson = Gson()
    private val data = WorkerSite::class.java.getResourceAsStream("site.json")!!.reader()
            .use { gson.fromJson(it, Data::class.java) }
    /** One CSRF token per session cookie (`session=<id>`). */
    private val tokens = data.sessions.associateWith { UUID.randomUUID().toString() }
    private var count = 0

    /** The tasks the worker holds, and the qualifications asked for. */
    val tasks = mutableListOf<Task>()
    val requested = mutableSetOf<String>()

    /** Serves the site on port (0: a free one); its url("/") is the address for both settings. */
    fun start(port: Int = 0) = MockWebServer().also { it.dispatcher = this; it.start(port) }

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val url = request.requestUrl!!
        val path = url.pathSegments
        val token = request.getHeader("Cookie")?.split(";")?.map { it.trim() }
                ?.firstOrNull { it.startsWith("session=") }?.let { tokens[it.substringAfter('=')] }
        when {
            path[0] == "checkId" -> json(mapOf("enabled" to false, "remaining" to 0))
            path[0] == "signin" -> page("Amazon Sign-In", "<form method=\"post\"><input name=\"email\"></form>")
            token == null -> redirect(url, "signin")
            path[0] == "" -> search(url)
            path[0] == "tasks" && url.queryParameter("format") == "json" -> taskList()
            path[0] == "tasks" -> page("Your HITs", "${tasks.size} tasks", token)
            path[0] == "projects" && path.getOrNull(3) == "accept_random" -> accept(url, path[1])
            path[0] == "projects" && request.method == "POST" -> submit(path[1], path[3], url, form(request), token)
            path[0] == "projects" -> tasks.find { it.id == path.getOrNull(3) }?.let { page(it.group.title, "Task ${it.id}") }
                    ?: error(404, "This task is not among your HITs.")
            path[0] == "qualifications" -> requestQualification(path[1], form(request), token)
            path[0] == "dashboard" -> dashboard()
            path[0] == "status_details" -> statusDetails(path[1], url.queryParameter("page_number")?.toInt() ?: 1,
                    url.queryParameter("page_size")?.toInt() ?: 20)
            else -> error(404, "The page you were looking for doesn't exist.")
        }
    }

    private fun search(url: HttpUrl): MockResponse {
        val term = url.queryParameter("filters[search_term]")?.lowercase() ?: ""
        val minReward = url.queryParameter("filters[min_reward]")?.toDouble() ?: 0.0
        val sort = url.queryParameter("sort") ?: "updated_desc"
        val found = data.groups.filter {
            it.available > 0 && it.reward >= minReward &&
                    (url.queryParameter("filters[qualified]") != "true" || qualified(it)) &&
                    (url.queryParameter("filters[masters]") != "true" ||
                            it.requirements.any { r -> data.qualifications[r.id]?.name == "Masters" }) &&
                    "${it.title} ${it.description} ${requester(it).name}".lowercase().contains(term)
        }.let { groups ->
            when (sort.substringBeforeLast('_')) {
                "reward" -> groups.sortedBy { it.reward }
                "num_hits" -> groups.sortedBy { it.available }
                else -> groups.sortedBy { it.created }
            }
        }.let { if (sort.endsWith("_desc")) it.reversed() else it }
        val size = url.queryParameter("page_size")?.toInt() ?: 20
        val page = found.drop(((url.queryParameter("page_number")?.toInt() ?: 1) - 1) * size).take(size)
        return json(mapOf("num_results" to page.size, "total_num_results" to found.size, "results" to page.map(::hit)))
    }

    private fun accept(url: HttpUrl, groupId: String): MockResponse {
        val group = data.groups.find { it.id == groupId } ?: return error(404, "This HIT is no longer available.")
        if (!qualified(group)) return error(422, "You do not meet the Qualification requirements to work on this HIT.")
        if (group.available == 0) return error(422, "There are no more of these HITs available.")
        group.available--
        val task = Task(group, "T${++count}", "A$count", System.currentTimeMillis() + group.duration * 1000L)
        tasks += task
        return redirect(url, taskPath(task))
    }

    private fun taskList(): MockResponse {
        val now = System.currentTimeMillis()
        tasks.filter { it.deadline <= now }.forEach { tasks -= it; it.group.available++ }
        return json(mapOf("tasks" to tasks.map {
            mapOf("project" to hit(it.group), "task_id" to it.id, "assignment_id" to it.assignmentId,
                    "task_url" to taskPath(it), "time_to_deadline_in_seconds" to ((it.deadline - now) / 1000).toInt())
        }))
    }

    /** `_method` delete returns the task to its group; anything else submits it. */
    private fun submit(groupId: String, taskId: String, url: HttpUrl, form: Map<String, String>, token: String): MockResponse {
        if (form["authenticity_token"] != token) return error(422, "The change you wanted was rejected.")
        val task = tasks.find { it.group.id == groupId && it.id == taskId && it.assignmentId == url.queryParameter("assignment_id") }
                ?: return error(404, "This task is not among your HITs.")
        tasks -= task
        if (form["_method"] == "delete") task.group.available++
        return json(emptyMap<String, String>())
    }

    private fun requestQualification(id: String, form: Map<String, String>, token: String): MockResponse {
        if (form["authenticity_token"] != token) return error(422, "The change you wanted was rejected.")
        if (data.qualifications[id]?.requestable != true) return error(404, "This qualification can't be requested.")
        requested += id
        return json(emptyMap<String, String>())
    }

    private fun dashboard(): MockResponse {
        val all = data.history
        fun approved(p: Past) = p.state == "Approved" || p.state == "Paid"
        fun rewardOf(p: Past) = data.groups.first { it.id == p.group }.reward
        val days = all.groupBy { it.date }.toSortedMap(reverseOrder()).map { (date, rows) ->
            val hits = cents(rows.filter(::approved).sumOf(::rewardOf))
            val bonus = cents(rows.sumOf { it.bonus })
            mapOf("date" to date, "submitted" to rows.size, "approved" to rows.count(::approved),
                    "pending" to rows.count { it.state == "Submitted" }, "rejected" to rows.count { it.state == "Rejected" },
                    "hits_rewards" to hits, "bonus_rewards" to bonus, "earnings" to cents(hits + bonus))
        }
        val approvedCount = all.count(::approved)
        val rejected = all.count { it.state == "Rejected" }
        val earned = cents(all.filter(::approved).sumOf(::rewardOf))
        val bonuses = cents(all.sumOf { it.bonus })
        return json(mapOf(
                "available_earnings" to reward(all.filter { it.state == "Approved" }.sumOf(::rewardOf)),
                "daily_hit_statistics_overview" to days,
                "earnings_to_date" to mapOf("approved" to earned, "bonuses" to bonuses, "total_earnings" to cents(earned + bonuses)),
                "hits_overview" to mapOf("approved" to approvedCount, "pending" to all.count { it.state == "Submitted" },
                        "rejected" to rejected, "approval_rate" to rate(approvedCount, rejected),
                        "rejection_rate" to rate(rejected, approvedCount))))
    }

    /** Status pages hold 20 rows unless the request asks for another page size. */
    private fun statusDetails(date: String, page: Int, size: Int): MockResponse {
        val rows = data.history.withIndex().filter { it.value.date == date }
        val shown = rows.drop((page - 1) * size).take(size)
        return json(mapOf("num_results" to shown.size, "total_num_results" to rows.size, "results" to shown.map { (i, p) ->
            val group = data.groups.first { it.id == p.group }
            mapOf("hit_id" to "${group.id}H$i", "assignment_id" to "${group.id}A$i", "requester_id" to group.requester,
                    "requester_name" to requester(group).name, "title" to group.title, "reward" to reward(group.reward),
                    "requester_feedback" to p.feedback, "state" to p.state)
        }))
    }

    private fun hit(group: Group) = mapOf(
            "hit_set_id" to group.id, "requester_id" to group.requester, "requester_name" to requester(group).name,
            "title" to group.title, "description" to group.description, "assignable_hits_count" to group.available,
            "assignment_duration_in_seconds" to group.duration, "creation_time" to group.created,
            "latest_expiration_time" to group.expires, "caller_meets_requirements" to qualified(group),
            "project_tasks_url" to "/projects/${group.id}/tasks", "monetary_reward" to reward(group.reward),
            "requester_info" to requester(group).info,
            "project_requirements" to group.requirements.map {
                val type = data.qualifications.getValue(it.id)
                mapOf("qualification_type_id" to it.id, "comparator" to "GreaterThanOrEqualTo",
                        "qualification_values" to listOf(it.min), "caller_meets_requirement" to meets(it),
                        "qualification_request_url" to "/qualifications/${it.id}/request".takeIf { type.requestable },
                        "qualification_type" to mapOf("name" to type.name, "is_requestable" to type.requestable),
                        "caller_qualification_value" to mapOf("integer_value" to data.held[it.id]))
            })

    private fun meets(requirement: Requirement) = (data.held[requirement.id] ?: Int.MIN_VALUE) >= requirement.min
    private fun qualified(group: Group) = group.requirements.all(::meets)
    private fun requester(group: Group) = data.requesters.first { it.id == group.requester }
    private fun taskPath(task: Task) = "projects/${task.group.id}/tasks/${task.id}?assignment_id=${task.assignmentId}"
    private fun reward(dollars: Double) = mapOf("amount_in_dollars" to cents(dollars))
    private fun cents(dollars: Double) = Math.round(dollars * 100) / 100.0
    private fun rate(part: Int, other: Int) = if (part + other == 0) 0.0 else cents(100.0 * part / (part + other))

    private fun form(request: RecordedRequest) = request.body.readUtf8().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun error(code: Int, message: String) = json(mapOf("message" to message)).setResponseCode(code)

    private fun page(title: String, body: String, token: String? = null) = MockResponse()
            .setHeader("Content-Type", "text/html")
            .setBody("<html><head><title>$title</title>\n" +
                    (token?.let { "<meta name=\"csrf-token\" content=\"$it\" />\n" } ?: "") +
                    "</head><body>$body</body></html>")

    /** The site's redirect: a 302 whose small HTML body names the new address. */
    private fun redirect(url: HttpUrl, to: String) = url.resolve("/$to").toString().let {
        MockResponse().setResponseCode(302).setHeader("Location", it)
                .setBody("<html><body>You are being <a href=\"$it\">redirected</a>.</body></html>")
    }
}

fun main(args: Array<String>) {
    val server = WorkerSite().start(args.firstOrNull()?.toInt() ?: 0)
    println("Worker site and trial server at ${server.url("/")}")
    Thread.currentThread().join()
}
