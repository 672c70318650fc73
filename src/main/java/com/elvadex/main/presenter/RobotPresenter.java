/*
 * Sends robot task requests to RobotApiService: edit, list, delete and add. Each result is
 * reported through an optional callback interface that the attached view may implement. A callback
 * fires only when a view is attached and implements the matching interface, so one view type can
 * listen to just the operations it cares about. getTasks also mirrors the fetched tasks into the
 * local TaskInfo table. getTaskInfos reads that table without touching the network, so its answer
 * reflects the last list stored there.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.main.apiservice.RobotApiService;
import com.elvadex.main.contract.RobotContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.TaskInfoDao;
import com.elvadex.main.entity.TaskInfo;

import java.util.List;

public class RobotPresenter extends BasePresenter<IView> implements RobotContract.Presenter {
    @Override
    public void editTask(int taskId, String taskMation, int taskActionNum, int state, int taskType, int taskActionTime) {
        // Success reports the fixed code 20000 and failure reports the server's errcode, so
        // onEditTaskCallback tells the two outcomes apart by the code alone. The response body is
        // ignored.
        addSubscribe(create(RobotApiService.class).modifyTaskMation(taskId, taskMation, taskActionNum, state, taskType, taskActionTime), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object object) {
                if (isViewAttached()) {
                    IView view = getView();
                    // A view that does not implement EditTaskCallback receives no notice of either
                    // outcome.
                    if (view != null && view instanceof RobotContract.EditTaskCallback)
                        ((RobotContract.EditTaskCallback) getView()).onEditTaskCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof RobotContract.EditTaskCallback)
                        ((RobotContract.EditTaskCallback) getView()).onEditTaskCallback(errcode);
                }
            }
        });
    }

    @Override
    public void getTasks(int gwId, int type) {
        addSubscribe(create(RobotApiService.class).findTaskMation(gwId, type), new BaseObserver<List<TaskInfo>>(getView()) {
            @Override
            protected void onSuccess(List<TaskInfo> data) {
                // The table is cleared before the insert, so tasks missing from the server reply
                // do not linger locally. An empty reply leaves the table empty.
                DbManager.getInstance().getTaskInfoDao().deleteAll();
                // Inserts or replaces the whole list in one transaction, so readers see the
                // complete refreshed set.
                DbManager.getInstance().getTaskInfoDao().insertOrReplaceInTx(data);
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof RobotContract.TaskListCallback)
                        ((RobotContract.TaskListCallback) getView()).onData(data);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof RobotContract.TaskListCallback)
                        ((RobotContract.TaskListCallback) getView()).onTaskListErrorCallback(errcode);
                }
            }
        });
    }

    @Override
    public void delTasks(int gwId, int taskId) {
        // Same reporting scheme as editTask: 20000 on success, the server errcode on failure, both
        // through onDelTaskCallback.
        addSubscribe(create(RobotApiService.class).delTaskMation(gwId, taskId), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object object) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof RobotContract.DelTaskCallback)
                        ((RobotContract.DelTaskCallback) getView()).onDelTaskCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof RobotContract.DelTaskCallback)
                        ((RobotContract.DelTaskCallback) getView()).onDelTaskCallback(errcode);
                }
            }
        });
    }

    @Override
    public void addTask(int gwId, String taskMation, int taskActionNum, int taskType, int state, int taskActionTime) {
        // The arguments here are ordered taskType then state, while editTask passes state then
        // taskType. Callers must match each method's own order.
        addSubscribe(create(RobotApiService.class).addTaskMation(gwId, taskMation, taskActionNum, taskType, state, taskActionTime), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof RobotContract.AddTaskCallback)
                        ((RobotContract.AddTaskCallback) getView()).onAddTaskCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof RobotContract.AddTaskCallback)
                        ((RobotContract.AddTaskCallback) getView()).onAddTaskCallback(errcode);
                }
            }
        });
    }

    /**
     * Returns the locally stored tasks of one type whose action time falls in the half-open window
     * from taskActionTime up to taskActionTime + TimeUtil.OneDayTimes. For example, with
     * taskActionTime 1000, a task at 1000 is included and a task at exactly 1000 + OneDayTimes is
     * not.
     */
    public List<TaskInfo> getTaskInfos(int taskActionTime, int taskType) {
        // Each where call adds a condition joined with AND. in with a single value works as an
        // equality test on TaskType.
        List<TaskInfo> list = DbManager.getInstance().getTaskInfoDao().queryBuilder()
                .where(TaskInfoDao.Properties.TaskType.in(taskType))
                .where(TaskInfoDao.Properties.TaskActionTime.ge(taskActionTime))
                .where(TaskInfoDao.Properties.TaskActionTime.lt(taskActionTime + TimeUtil.OneDayTimes))
                .list();

        // Logs the match count when there is at least one match. The list returned is always the
        // windowed query's result.
        if (list != null && list.size() > 0) {
            DbManager.getInstance().getTaskInfoDao().queryBuilder().where(TaskInfoDao.Properties.TaskType.in(taskType)).list();
            LogUtil.d("" + list.size());
        }
        return list;
    }
}
