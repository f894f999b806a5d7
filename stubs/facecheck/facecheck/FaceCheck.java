// STAND-IN for the face-check (liveness) service that the face-recognition screen
// (com.valsaza.face.FaceHomeActivity) runs: face check is not available here. It opens no camera
// and calls no service; every check ends at once with a result, in the JSON shape of the result
// bean (com.gardatra.core.net.rxEasyHttp.bean.FaceBean), that says so.
package facecheck;

public final class FaceCheck {
    /** The result code of a check that could not run. */
    public static final int NOT_AVAILABLE = 4000;
    public static final String NOT_AVAILABLE_MESSAGE = "Face check is not available here";

    public interface Listener {
        /** The check's result as JSON: result_code, result_message, biz_no, request_id, time_used. */
        void onResult(String json);
    }

    private FaceCheck() {
    }

    /** Runs the check of business number bizNo and hands its result to the listener. */
    public static void verify(String bizNo, Listener listener) {
        listener.onResult("{\"result_code\":" + NOT_AVAILABLE + ",\"result_message\":\"" + NOT_AVAILABLE_MESSAGE
                + "\",\"biz_no\":\"" + bizNo + "\",\"request_id\":\"\",\"time_used\":0}");
    }
}
