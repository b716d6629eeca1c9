// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (FeedbackHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's feedback in the backend stand-in (see {@link BackendServer}): send one, list them and
 * read one with its reply. The service answers each new feedback at once; the reply names the
 * feedback's time and text, and a push message about the reply carries the feedback's id.
 */
final class FeedbackHandlers {

    /** Longest text taken. */
    private static final int MAX_LENGTH = 200;

    private FeedbackHandlers() {
    }

    static void register(BackendServer server) {
        server.register("addFeedback", FeedbackHandlers::addFeedback);
        server.register("queryFeedbackList", FeedbackHandlers::queryFeedbackList);
        server.register("queryFeedback", FeedbackHandlers::queryFeedback);
    }

    static Map<String, Object> addFeedback(Request r) {
        State.User user = r.user();
        String content = r.need("content");
        if (content.length() > MAX_LENGTH) {
            throw new Refusal(CODE_REFUSED, "反馈内容不能超过" + MAX_LENGTH + "字");
        }
        State.Feedback feedback = new State.Feedback();
        feedback.id = r.state.nextId("F");
        feedback.userId = user.id;
        feedback.content = content;
        feedback.time = System.currentTimeMillis();
        feedback.reply = "您好，您于" + State.time(feedback.time) + "反馈的“" + content
                + "”已收到，我们将尽快核实处理，感谢您的支持！";
        feedback.replyTime = feedback.time;
        r.state.feedbacks.add(feedback);
        r.state.tell(user.id, 3, feedback.id, "意见反馈回复", feedback.reply);
        return fields("msg", "提交成功", "id", feedback.id);
    }

    /** ResBaseList of ResFeedbackInfo: the user's feedback, newest first. */
    static Map<String, Object> queryFeedbackList(Request r) {
        State.User user = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Feedback feedback : r.state.feedbacks) {
            if (feedback.userId.equals(user.id)) {
                list.add(0, info(feedback));
            }
        }
        return fields("data", list);
    }

    /** ResFeedbackInfo of the user's feedback named by "id". */
    static Map<String, Object> queryFeedback(Request r) {
        State.User user = r.user();
        String id = r.need("id");
        for (State.Feedback feedback : r.state.feedbacks) {
            if (feedback.id.equals(id) && feedback.userId.equals(user.id)) {
                return info(feedback);
            }
        }
        throw new Refusal(CODE_REFUSED, "该反馈不存在");
    }

    private static Map<String, Object> info(State.Feedback feedback) {
        return fields("id", feedback.id, "content", feedback.content, "createtime", State.time(feedback.time),
                "reply", feedback.reply, "replytime", feedback.reply == null ? "" : State.time(feedback.replyTime));
    }
}
