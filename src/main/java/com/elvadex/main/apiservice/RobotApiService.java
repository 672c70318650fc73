package com.elvadex.main.apiservice;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.main.entity.TaskInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Timed-task endpoints. addTaskMation sends taskType before state, but modifyTaskMation sends
 * state before taskType. Both are ints, so a swapped argument still compiles and sends the wrong
 * field. Modify identifies the task by taskId alone, while delete needs gwid and then taskId.
 * Responses are BaseResponse<Object>, so there is no typed payload.
 */
public interface RobotApiService {
    /**
     * 1.定时任务查询  参数 网关id gwid   (type 任务类型 Integer) 设备1 情景2 正常1 其实他为8
     *
     * @param mGwid
     * @return
     */
    @FormUrlEncoded
    @POST("taskMation/findTaskMation.life")
    Observable<BaseResponse<List<TaskInfo>>> findTaskMation(@Field("gwid") int mGwid, @Field("type") int type);

    /**
     * 2.定时任务添加   参数 网关id [gwid]
     *
     * @param taskMation
     * @param gwid
     * @return
     */
    @FormUrlEncoded
    @POST("taskMation/addTaskMation.life")
    Observable<BaseResponse<Object>> addTaskMation(@Field("gwid") int gwid, @Field("taskMation") String taskMation, @Field("taskActionNum") int taskActionNum, @Field("taskType") int taskType, @Field("state") int state, @Field("taskActionTime") int taskActionTime);


    /**
     * 3.定时任务修改   参数   定时任务关联的任务(taskId)
     *
     * @param taskId
     * @return
     */
    @FormUrlEncoded
    @POST("taskMation/modifyTaskMation.life")
    Observable<BaseResponse<Object>> modifyTaskMation(@Field("taskId") int taskId, @Field("taskMation") String taskMation, @Field("taskActionNum") int taskActionNum, @Field("state") int state, @Field("taskType") int taskType, @Field("taskActionTime") int taskActionTime);


    /**
     * 4.定时任务删除   参数   定时任务关联的任务(taskId)
     *
     * @param taskId
     * @param gwid
     * @return
     */
    @FormUrlEncoded
    @POST("taskMation/delTaskMation.life")
    Observable<BaseResponse<Object>> delTaskMation(@Field("gwid") int gwid, @Field("taskId") int taskId);
}
