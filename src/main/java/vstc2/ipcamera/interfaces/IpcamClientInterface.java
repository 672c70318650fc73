/*
 * Callbacks for camera events, keyed by device id: notify messages, snapshot images, user
 * credentials and camera status.
 */
package vstc2.ipcamera.interfaces;

public interface IpcamClientInterface {
    void BSMsgNotifyData(String did, int result, int key);
    void BSSnapshotNotify(String did, byte[] bImage, int len);
    void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3);
    void CameraStatus(String did, int status);
}
