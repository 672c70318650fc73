package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.TaskInfo;

import java.util.List;

public interface RobotContract {
    /**
     * Only the task list callback has a separate error hook; the add, edit and delete callbacks
     * each report a code.
     */
    interface TaskListCallback extends IView {
        public void onData(List<TaskInfo> taskInfoList);


        /**
         * 查询失败
         * @param code
         */
        void onTaskListErrorCallback(int code);
    }


    interface AddTaskCallback extends IView {
        void onAddTaskCallback(int code);
    }

    interface EditTaskCallback extends IView {
        void onEditTaskCallback(int code);
    }

    interface DelTaskCallback extends IView {
        void onDelTaskCallback(int code);
    }

    /**
     * addTask passes taskType before state, but editTask passes state before taskType, matching
     * the service methods. Both are ints, so swapped arguments still compile. delTasks takes gwid
     * first, then the task id.
     */
    interface Presenter {
        /**
         * 查询定时任务
         * @param gwid
         * @param type 任务类型 设备1 情景2 正常1 其实他为8
         */
        void getTasks(int gwid,int type);

        /**
         *  定时任务添加   参数 网关id [gwid]
         * @param taskMation
         * @param gwid
         * @param taskActionNum
         * @param taskType
         * @param state
         * @param taskActionTime
         */
        void addTask(int gwid, String taskMation, int taskActionNum, int taskType, int state, int taskActionTime);

        /**
         *定时任务修改   参数   定时任务关联的任务(taskId)
         * @param taskId
         * @param taskMation
         * @param taskActionNum
         * @param state
         * @param taskType
         * @param taskActionTime
         */
        void editTask(int taskId, String taskMation, int taskActionNum, int state, int taskType, int taskActionTime);

        /**
         *定时任务删除   参数   定时任务关联的任务(taskId)
         * @param taskId
         */
        void delTasks(int gwid, int taskId);
    }
}
