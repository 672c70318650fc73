// Stand-in for Mob SMSSDK's cn.smssdk.EventHandler: the callback SMSSDK reports each event's
// result to.
package cn.smssdk;

public abstract class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_*
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   the event's data on success, a Throwable on error
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
