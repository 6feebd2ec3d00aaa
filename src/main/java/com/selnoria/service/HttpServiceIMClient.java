/*
 * Sets up one shared Retrofit 1.x client for the instant-messaging server and declares the HTTP
 * calls the app makes to it. `getInstance` builds the `RestAdapter` once, using the `URLRoot_IM`
 * endpoint and a Jackson 1.x converter, and caches the proxy it creates. The nested interface then
 * maps each method to a form-encoded POST on a path under that endpoint. The calls cover session
 * lists, chat history, friends, groups, forwarding groups, broadcasts, blacklists, SMS switches,
 * anonymous quotes and system messages. Every call is asynchronous: the caller passes a `Callback`
 * typed to the result class that Jackson should fill from the JSON reply.
 */
package com.selnoria.service;

import com.selnoria.entity.Base64Result;
import com.selnoria.entity.UpdaPassWordResult;
import com.selnoria.im.entity.AddFriendsResult;
import com.selnoria.im.entity.CreatLebelSuccessResult;
import com.selnoria.im.entity.ForewardingResult;
import com.selnoria.im.entity.FriendDataResult;
import com.selnoria.im.entity.FriendResult;
import com.selnoria.im.entity.GetRadioResult;
import com.selnoria.im.entity.GroupDetiailsResult;
import com.selnoria.im.entity.GroupMembersResult;
import com.selnoria.im.entity.GroupResult;
import com.selnoria.im.entity.HistoryResult;
import com.selnoria.im.entity.MessageResult;
import com.selnoria.im.entity.MyFriendsResult;
import com.selnoria.im.entity.NewMessageResult;
import com.selnoria.im.entity.NoGroupResult;
import com.selnoria.im.entity.RadioObjectResult;
import com.selnoria.im.entity.RadioPermissionResult;
import com.selnoria.im.entity.Result;
import com.selnoria.im.entity.SearchFriendResult;
import com.selnoria.im.entity.SearchMessageResult;
import com.selnoria.im.entity.SearchMoreMyFriend;
import com.selnoria.im.entity.SelectSMSResult;
import com.selnoria.im.entity.SessionResult;
import com.selnoria.im.entity.ShowNameResult;
import com.selnoria.im.entity.UpdateNoteResult;
import com.selnoria.moducle.financial.entity.CommonResults;

import org.codehaus.jackson.map.ObjectMapper;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * Static holder for the IM service proxy. The class has no instance state, so callers reach the
 * API only through `getInstance` and never construct this class.
 */
public class HttpServiceIMClient {
    /**
     * Null until the first `getInstance` call builds it. After that, the same proxy object is
     * returned to every caller for the life of the process. The endpoint, converter and log level
     * chosen at that first build therefore stay fixed for all later requests.
     */
    private static PSApiInterface mPSService;
    /**
     * Created when the class is initialised, so one `ObjectMapper` is used for every response this
     * client parses. The converter turns each JSON reply into the generic type named by the
     * method's `Callback`, such as `MessageResult` or `CommonResults<Integer>`. Jackson 1.x reads
     * that type through reflection on the result class, so that class's fields or setters must
     * match the server's JSON keys.
     */
    private static JacksonConverter mConverter = new JacksonConverter(new ObjectMapper());

    /**
     * Returns the cached proxy, building it on the first call. The endpoint is read from
     * `TApplication.URLRoot_IM` only at that moment. If that value changes later, requests still
     * go to the first root, because the adapter is never rebuilt.
     */
    public static PSApiInterface getInstance() {
        // This runs on every call, before the null check, so it is re-applied even when the cached
        // proxy is returned. `http.keepAlive` is a JVM-wide property read by the JDK's
        // `HttpURLConnection`. Setting it to false stops persistent connections for any code in
        // the process that uses that class, not only these requests.
        System.setProperty("http.keepAlive", "false");
        // Lazy creation: the adapter and proxy are built only when `mPSService` has not yet been
        // assigned. Every later call skips straight to the return.
        if (mPSService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(TApplication.URLRoot_IM)
                    .setConverter(mConverter)
                    .build();
            // Logging is off, so request headers, form bodies and response bodies are not logged.
            // This keeps the user, mac, signature and dmacct values passed to every method out of the log.
            restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
            // `RestAdapter.create` returns a dynamic proxy that implements `PSApiInterface`. Each
            // call on it reads the method's annotations and builds the request. `@POST` gives a
            // path that is appended to the endpoint root. `@Header` arguments become request
            // headers, and `@Field` arguments become `key=value` pairs in a URL-encoded body.
            // Because every method returns `void` and ends with a `Callback`, Retrofit 1.x sends
            // the request in the background. It then calls `success` with the converted body or
            // `failure` with a `RetrofitError`.
            mPSService = restAdapter.create(PSApiInterface.class);
        }

        // Either the proxy built just above or the one cached by an earlier call. Callers hold no
        // adapter of their own, so they all share the settings fixed at the first build.
        return mPSService;
    }

    public interface PSApiInterface {

        //获取上传图片地址****************
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/ossHandler/uploadImg/")
        void uploadImg(@Header("user") String user,
                       @Header("mac") String mac,
                       @Header("tmtype") String tmtype,
                       @Header("model") String model,
                       @Header("os") String os,
                       @Header("version") String version,
                       @Field("timestamp") String timestamps,
                       @Field("random") String randoms,
                       @Field("signature") String signature,
                       @Field("dmAccount") String dmAccount,
                       @Field("imgBase64encode") String imgBase64encode,
                       Callback<Base64Result> callback);

        /**
         * Sends only the six device headers and a `mobile` form field, with none of the timestamp,
         * random or signature fields. The server's reply is parsed into `UpdaPassWordResult`. A
         * `mobile` value of `13800000000`, for example, goes out as the body `mobile=13800000000`.
         */
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/sysUserHandler/getSysuerByMobile/")
        void getDMacct(@Header("user") String user,
                       @Header("mac") String mac,
                       @Header("tmtype") String tmtype,
                       @Header("model") String model,
                       @Header("os") String os,
                       @Header("version") String version,
                       @Field("mobile") String mobile,
                       Callback<UpdaPassWordResult> callback);
        /**
         * 消息列表
         *
         * @param callback
         */
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/sessionhistoryHandler/getSessionhistoryList/")
        void GetMessageList(@Header("user") String user,
                            @Header("mac") String mac,
                            @Header("tmtype") String tmtype,
                            @Header("model") String model,
                            @Header("os") String os,
                            @Header("version") String version,
                            @Field("timestamp") String randoms,
                            @Field("random") String timestamps,
                            @Field("signature") String signature,
                            @Field("dmacct") String title,
                            @Field("sysmsg") String sysmsg,
                            @Field("pageindex") String pageindex,
                            @Field("pagesize") String pagesize,
                            Callback<NewMessageResult> callback);

        //单聊历史消息请求（含系统消息）
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/messageHandler/getHistoryMessage/")
        void GetHistoryMessage(@Header("user") String user,
                               @Header("mac") String mac,
                               @Header("tmtype") String tmtype,
                               @Header("model") String model,
                               @Header("os") String os,
                               @Header("version") String version,
                               @Field("timestamp") String randoms,
                               @Field("random") String timestamps,
                               @Field("signature") String signature,
                               @Field("dmacct") String dmacct,
                               @Field("contactdmacct") String contactdmacct,
                               @Field("pageindex") int pageindex,
                               @Field("pagesize") int pagesize,
                               Callback<MessageResult> callback);

        //群聊历史消息请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/messageHandler/getHistoryTroopMessage/")
        void GetGroupHistoryMessage(@Header("user") String user,
                                    @Header("mac") String mac,
                                    @Header("tmtype") String tmtype,
                                    @Header("model") String model,
                                    @Header("os") String os,
                                    @Header("version") String version,
                                    @Field("timestamp") String randoms,
                                    @Field("random") String timestamps,
                                    @Field("signature") String signature,
                                    @Field("dmacct") String dmacct,
                                    @Field("roomjid") String roomjid,
                                    @Field("pageindex") int pageindex,
                                    @Field("pagesize") int pagesize,
                                    Callback<MessageResult> callback);

        //询价历史消息请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/messageHandler/getEnquiryHistoryMessage/")
        void GetQuiteHistoryMessage(@Header("user") String user,
                                    @Header("mac") String mac,
                                    @Header("tmtype") String tmtype,
                                    @Header("model") String model,
                                    @Header("os") String os,
                                    @Header("version") String version,
                                    @Field("timestamp") String randoms,
                                    @Field("random") String timestamps,
                                    @Field("signature") String signature,
                                    @Field("dmacct") String dmacct,
                                    @Field("contactdmacct") String contactdmacct,
                                    @Field("pageindex") int pageindex,
                                    @Field("pagesize") int pagesize,
                                    @Field("quoteid") String quoteid,
                                    @Field("quotetype") int quotetype,
                                    Callback<MessageResult> callback);

        //个人所有好友请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getAllFriendList/")
        void GetAllFriends(@Header("user") String user,
                           @Header("mac") String mac,
                           @Header("tmtype") String tmtype,
                           @Header("model") String model,
                           @Header("os") String os,
                           @Header("version") String version,
                           @Field("timestamp") String randoms,
                           @Field("random") String timestamps,
                           @Field("signature") String signature,
                           @Field("dmacct") String dmacct,
                           Callback<MyFriendsResult> callback);

        //广播次数请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/sysuserBroadcastHandler/broadcastTimes/")
        void GetRadioCount(@Header("user") String user,
                           @Header("mac") String mac,
                           @Header("tmtype") String tmtype,
                           @Header("model") String model,
                           @Header("os") String os,
                           @Header("version") String version,
                           @Field("timestamp") String randoms,
                           @Field("random") String timestamps,
                           @Field("signature") String signature,
                           @Field("dmacct") String dmacct,
                           Callback<GetRadioResult> callback);

        //获取广播对象
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/memberinfoHandler/getBroadcastMemberInfoList/")
        void getBroadcastMemberInfoList(@Header("user") String user,
                                        @Header("mac") String mac,
                                        @Header("tmtype") String tmtype,
                                        @Header("model") String model,
                                        @Header("os") String os,
                                        @Header("version") String version,
                                        @Field("timestamp") String randoms,
                                        @Field("random") String timestamps,
                                        @Field("signature") String signature,
                                        @Field("sessionid") String sessionid,
                                        @Field("dmacct") String dmacct,
                                        Callback<RadioObjectResult> callback);

        //广播权限请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/sysuserBroadcastHandler/broadcastAuth/")
        void GetRadioPermissions(@Header("user") String user,
                                 @Header("mac") String mac,
                                 @Header("tmtype") String tmtype,
                                 @Header("model") String model,
                                 @Header("os") String os,
                                 @Header("version") String version,
                                 @Field("timestamp") String randoms,
                                 @Field("random") String timestamps,
                                 @Field("signature") String signature,
                                 @Field("dmacct") String dmacct,
                                 Callback<RadioPermissionResult> callback);

        //广播历史消息请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/messageHandler/getHistoryBroadcastMessage/")
        void GetRadioHistoryMessage(@Header("user") String user,
                                    @Header("mac") String mac,
                                    @Header("tmtype") String tmtype,
                                    @Header("model") String model,
                                    @Header("os") String os,
                                    @Header("version") String version,
                                    @Field("timestamp") String randoms,
                                    @Field("random") String timestamps,
                                    @Field("signature") String signature,
                                    @Field("dmacct") String dmacct,
                                    @Field("sessionid") String sessionid,
                                    @Field("pageindex") int pageindex,
                                    @Field("pagesize") int pagesize,
                                    Callback<SessionResult> callback);

        //转发对象搜索请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getAllResultsForApp/")
        void SearchFriendGroup(@Header("user") String user,
                               @Header("mac") String mac,
                               @Header("tmtype") String tmtype,
                               @Header("model") String model,
                               @Header("os") String os,
                               @Header("version") String version,
                               @Field("timestamp") String randoms,
                               @Field("random") String timestamps,
                               @Field("signature") String signature,
                               @Field("dmacct") String dmacct,
                               @Field("name") String name,
                               Callback<ForewardingResult> callback);

        //消息列表清空请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/sessionhistoryHandler/delSessionhistorylist/")
        void clearMsg(@Header("user") String user,
                      @Header("mac") String mac,
                      @Header("tmtype") String tmtype,
                      @Header("model") String model,
                      @Header("os") String os,
                      @Header("version") String version,
                      @Field("timestamp") String randoms,
                      @Field("random") String timestamps,
                      @Field("signature") String signature,
                      @Field("dmacct") String dmacct,
                      Callback<Result> callback);

        //全部聊天记录清空请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/sessionhistoryHandler/clearAllSessionhistoryRecords/")
        void clearChatMsg(@Header("user") String user,
                          @Header("mac") String mac,
                          @Header("tmtype") String tmtype,
                          @Header("model") String model,
                          @Header("os") String os,
                          @Header("version") String version,
                          @Field("timestamp") String randoms,
                          @Field("random") String timestamps,
                          @Field("signature") String signature,
                          @Field("dmacct") String dmacct,
                          Callback<Result> callback);

        //我的好友搜索请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getSearchList/")
        void SearchAllFriends(@Header("user") String user,
                              @Header("mac") String mac,
                              @Header("tmtype") String tmtype,
                              @Header("model") String model,
                              @Header("os") String os,
                              @Header("version") String version,
                              @Field("timestamp") String randoms,
                              @Field("random") String timestamps,
                              @Field("signature") String signature,
                              @Field("dmacct") String dmacct,
                              @Field("name") String name,
                              @Field("pagesize") int pagesize,
                              Callback<SearchFriendResult> callback);

        //我的群组搜索请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getTroopsWithType/")
        void GetSearchMyGroup(@Header("user") String user,
                              @Header("mac") String mac,
                              @Header("tmtype") String tmtype,
                              @Header("model") String model,
                              @Header("os") String os,
                              @Header("version") String version,
                              @Field("type") String type,
                              @Field("timestamp") String randoms,
                              @Field("random") String timestamps,
                              @Field("signature") String signature,
                              @Field("dmacct") String dmacct,
                              @Field("name") String name,
                              @Field("pageindex") int pageindex,
                              @Field("pagesize") int pagesize,
                              Callback<SearchMoreMyFriend> callback);

        //我的好友分组搜索请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getFriendsInFGroupList/")
        void GetSearchMyFriend(@Header("user") String user,
                               @Header("mac") String mac,
                               @Header("tmtype") String tmtype,
                               @Header("model") String model,
                               @Header("os") String os,
                               @Header("version") String version,
                               @Field("timestamp") String randoms,
                               @Field("random") String timestamps,
                               @Field("signature") String signature,
                               @Field("dmacct") String dmacct,
                               @Field("name") String name,
                               @Field("pageindex") int pageindex,
                               @Field("pagesize") int pagesize,
                               Callback<SearchMoreMyFriend> callback);

        //非好友用户搜索请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getAllUserWithoutFriends/")
        void GetSearchNotMyFriend(@Header("user") String user,
                                  @Header("mac") String mac,
                                  @Header("tmtype") String tmtype,
                                  @Header("model") String model,
                                  @Header("os") String os,
                                  @Header("version") String version,
                                  @Field("timestamp") String randoms,
                                  @Field("random") String timestamps,
                                  @Field("signature") String signature,
                                  @Field("dmacct") String dmacct,
                                  @Field("name") String name,
                                  @Field("pageindex") int pageindex,
                                  @Field("pagesize") int pagesize,
                                  Callback<SearchMoreMyFriend> callback);

        //非群成员搜索请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getFriendsBySysgrpid1/")
        void GetNoGroupFriend(@Header("user") String user,
                              @Header("mac") String mac,
                              @Header("tmtype") String tmtype,
                              @Header("model") String model,
                              @Header("os") String os,
                              @Header("version") String version,
                              @Field("timestamp") String randoms,
                              @Field("random") String timestamps,
                              @Field("signature") String signature,
                              @Field("dmacct") String dmacct,
                              @Field("name") String name,
                              Callback<NoGroupResult> callback);

        //整体搜索请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getSearchList/")
        void SearchAllMessages(@Header("user") String user,
                               @Header("mac") String mac,
                               @Header("tmtype") String tmtype,
                               @Header("model") String model,
                               @Header("os") String os,
                               @Header("version") String version,
                               @Field("timestamp") String randoms,
                               @Field("random") String timestamps,
                               @Field("signature") String signature,
                               @Field("dmacct") String dmacct,
                               @Field("name") String name,
                               @Field("pagesize") int pagesize,
                               Callback<SearchMessageResult> callback);

        //群组信息请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/troopHandler/getTroopInfo/")
        void getTroopInfo(@Header("user") String user,
                          @Header("mac") String mac,
                          @Header("tmtype") String tmtype,
                          @Header("model") String model,
                          @Header("os") String os,
                          @Header("version") String version,
                          @Field("timestamp") String randoms,
                          @Field("random") String timestamps,
                          @Field("signature") String signature,
                          @Field("dmacct") String dmacct,
                          @Field("roomjid") String roomjid,
                          Callback<GroupDetiailsResult> callback);

        //群组列表请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/troopHandler/getTroopList/")
        void getGroupList(@Header("user") String user,
                          @Header("mac") String mac,
                          @Header("tmtype") String tmtype,
                          @Header("model") String model,
                          @Header("os") String os,
                          @Header("version") String version,
                          @Field("timestamp") String randoms,
                          @Field("random") String timestamps,
                          @Field("signature") String signature,
                          @Field("dmacct") String dmacct,
                          Callback<GroupResult> callback);

        //成员列表请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/memberinfoHandler/getMemberinfoList/")
        void getMemberinfoList(@Header("user") String user,
                               @Header("mac") String mac,
                               @Header("tmtype") String tmtype,
                               @Header("model") String model,
                               @Header("os") String os,
                               @Header("version") String version,
                               @Field("timestamp") String randoms,
                               @Field("random") String timestamps,
                               @Field("signature") String signature,
                               @Field("roomjid") String roomjid,
                               @Field("dmacct") String dmacct,
                               Callback<GroupMembersResult> callback);

        //转发组数据请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactgroupHandler/getGroupList/")
        void getLebelList(@Header("user") String user,
                          @Header("mac") String mac,
                          @Header("tmtype") String tmtype,
                          @Header("model") String model,
                          @Header("os") String os,
                          @Header("version") String version,
                          @Field("timestamp") String randoms,
                          @Field("random") String timestamps,
                          @Field("signature") String signature,
                          @Field("dmacct") String dmacct,
                          Callback<FriendResult> callback);

        //转发联系人列表请求
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getGroupsAndUsers/")
        void getGroupsAndUsers(@Header("user") String user,
                               @Header("mac") String mac,
                               @Header("tmtype") String tmtype,
                               @Header("model") String model,
                               @Header("os") String os,
                               @Header("version") String version,
                               @Field("timestamp") String randoms,
                               @Field("random") String timestamps,
                               @Field("signature") String signature,
                               @Field("dmacct") String dmacct,
                               Callback<FriendResult> callback);

        /**
         * Unlike its neighbours, this call sends no headers at all. It also omits the timestamp,
         * random and signature fields, so the body carries only `dmacct` and `roomjid`, in that
         * order. Its reply is parsed into `FriendResult`, the same type used by `getLebelList` and
         * `getGroupsAndUsers`. Code that handles one of these replies can therefore read the same
         * fields from all three.
         */
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getGroupsAndUserListWithoutRoomjid/")
        void getGroupsAndUserListWithoutRoomjid(
                @Field("dmacct") String dmacct,
                @Field("roomjid") String roomjid,
                Callback<FriendResult> callback);


        //添加联系人搜索
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/userSearchHandler/getAllUserWithoutFriends/")
        void addFriend(@Header("user") String user,
                       @Header("mac") String mac,
                       @Header("tmtype") String tmtype,
                       @Header("model") String model,
                       @Header("os") String os,
                       @Header("version") String version,
                       @Field("timestamp") String randoms,
                       @Field("random") String timestamps,
                       @Field("signature") String signature,
                       @Field("dmacct") String dmacct,
                       @Field("name") String name,
                       @Field("pageindex") int pageindex,
                       @Field("pagesize") int pagesize,
                       Callback<AddFriendsResult> callback);

        //获取联系人详情
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactHandler/getContactDetails/")
        void getFriendDet(@Header("user") String user,
                          @Header("mac") String mac,
                          @Header("tmtype") String tmtype,
                          @Header("model") String model,
                          @Header("os") String os,
                          @Header("version") String version,
                          @Field("timestamp") String randoms,
                          @Field("random") String timestamps,
                          @Field("signature") String signature,
                          @Field("dmacct") String dmacct,
                          @Field("contactdmacct") String contactdmacct,
                          Callback<FriendDataResult> callback);

        //修改好友备注
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactHandler/updateContactNick/")
        void updateFriendNote(@Header("user") String user,
                              @Header("mac") String mac,
                              @Header("tmtype") String tmtype,
                              @Header("model") String model,
                              @Header("os") String os,
                              @Header("version") String version,
                              @Field("timestamp") String randoms,
                              @Field("random") String timestamps,
                              @Field("signature") String signature,
                              @Field("dmacct") String dmacct,
                              @Field("contactdmacct") String contactdmacct,
                              @Field("nickname") String nickname,
                              Callback<UpdateNoteResult> callback);

        //移动好友到分组
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactHandler/moveContactGroup/")
        void moveContactGroup(@Header("user") String user,
                              @Header("mac") String mac,
                              @Header("tmtype") String tmtype,
                              @Header("model") String model,
                              @Header("os") String os,
                              @Header("version") String version,
                              @Field("timestamp") String randoms,
                              @Field("random") String timestamps,
                              @Field("signature") String signature,
                              @Field("dmacct") String dmacct,
                              @Field("contactdmacct") String contactdmacct,
                              @Field("groupid") String groupid,
                              Callback<Result> callback);

        //从消息列表删除单条聊天记录
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/sessionhistoryHandler/delSessionhistory/")
        void DelMessageList(@Header("user") String user,
                            @Header("mac") String mac,
                            @Header("tmtype") String tmtype,
                            @Header("model") String model,
                            @Header("os") String os,
                            @Header("version") String version,
                            @Field("timestamp") String randoms,
                            @Field("random") String timestamps,
                            @Field("signature") String signature,
                            @Field("from") String dmacct,
                            @Field("to") String contactdmacct,
                            @Field("quoteid") String quoteid,
                            @Field("quotetype") int quotetype,
                            Callback<Result> callback);

        //删除好友
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactHandler/removeContact/")
        void delFriend(@Header("user") String user,
                              @Header("mac") String mac,
                              @Header("tmtype") String tmtype,
                              @Header("model") String model,
                              @Header("os") String os,
                              @Header("version") String version,
                              @Field("timestamp") String randoms,
                              @Field("random") String timestamps,
                              @Field("signature") String signature,
                              @Field("from") String dmacct,
                              @Field("to") String contactdmacct,
                              Callback<Result> callback);

        //工作群创建
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/troopHandler/createTroop/")
        void createTroop(@Header("user") String user,
                         @Header("mac") String mac,
                         @Header("tmtype") String tmtype,
                         @Header("model") String model,
                         @Header("os") String os,
                         @Header("version") String version,
                         @Field("timestamp") String randoms,
                         @Field("random") String timestamps,
                         @Field("signature") String signature,
                         @Field("dmacct") String dmacct,
                         @Field("name") String name,
                         @Field("type") String type,
                         @Field("needauth") int needauth,
                         Callback<Result> callback);

        //解散群组
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/troopHandler/disbandTroop/")
        void disbandTroop(@Header("user") String user,
                          @Header("mac") String mac,
                          @Header("tmtype") String tmtype,
                          @Header("model") String model,
                          @Header("os") String os,
                          @Header("version") String version,
                          @Field("timestamp") String randoms,
                          @Field("random") String timestamps,
                          @Field("signature") String signature,
                          @Field("dmacct") String dmacct,
                          @Field("roomjid") String roomjid,
                          Callback<Result> callback);

        //修改群信息
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/troopHandler/updateTroop/")
        void updateTroop(@Header("user") String user,
                         @Header("mac") String mac,
                         @Header("tmtype") String tmtype,
                         @Header("model") String model,
                         @Header("os") String os,
                         @Header("version") String version,
                         @Field("timestamp") String randoms,
                         @Field("random") String timestamps,
                         @Field("signature") String signature,
                         @Field("dmacct") String dmacct,
                         @Field("roomjid") String roomjid,
                         @Field("name") String name,
                         @Field("needauth") String needauth,
                         Callback<GroupDetiailsResult> callback);

        //创建转发组
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactgroupHandler/createGroup/")
        void createGroup(@Header("user") String user,
                         @Header("mac") String mac,
                         @Header("tmtype") String tmtype,
                         @Header("model") String model,
                         @Header("os") String os,
                         @Header("version") String version,
                         @Field("timestamp") String randoms,
                         @Field("random") String timestamps,
                         @Field("signature") String signature,
                         @Field("dmacct") String dmacct,
                         @Field("name") String name,
                         Callback<CreatLebelSuccessResult> callback);

        //修改转发组
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactgroupHandler/updateGroup/")
        void updateGroup(@Header("user") String user,
                         @Header("mac") String mac,
                         @Header("tmtype") String tmtype,
                         @Header("model") String model,
                         @Header("os") String os,
                         @Header("version") String version,
                         @Field("timestamp") String randoms,
                         @Field("random") String timestamps,
                         @Field("signature") String signature,
                         @Field("dmacct") String dmacct,
                         @Field("groupid") String groupid,
                         @Field("name") String name,
                         Callback<Result> callback);

        //删除转发组
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactgroupHandler/removeGroup/")
        void removeGroup(@Header("user") String user,
                         @Header("mac") String mac,
                         @Header("tmtype") String tmtype,
                         @Header("model") String model,
                         @Header("os") String os,
                         @Header("version") String version,
                         @Field("timestamp") String randoms,
                         @Field("random") String timestamps,
                         @Field("signature") String signature,
                         @Field("dmacct") String dmacct,
                         @Field("groupid") String groupid,
                         Callback<Result> callback);

        //查询短信下行开关
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/smsOffLineHandler/selectSMSOffLineInfo/")
        void SelectSMSOffLineInfo(@Header("user") String user,
                                  @Header("mac") String mac,
                                  @Header("tmtype") String tmtype,
                                  @Header("model") String model,
                                  @Header("os") String os,
                                  @Header("version") String version,
                                  @Field("dmacct") String dmacct,
                                  @Field("service_code") String service_code,
                                  Callback<SelectSMSResult> callback);

        /**
         * Writes the switch that `SelectSMSOffLineInfo` reads. Both calls key it by `dmacct` and
         * `service_code`, and this one adds a `status` field passed as a `String`. Like the select
         * call, it sends the six headers but no timestamp, random or signature fields. Its reply
         * is parsed into the generic `Result`. A caller that wants to update a value it just read
         * must pass the same `service_code` it used for the select, or a different entry is
         * changed.
         */
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/smsOffLineHandler/updateSMSOffLineInfo/")
        void UpdateSMSOffLineInfo(@Header("user") String user,
                                  @Header("mac") String mac,
                                  @Header("tmtype") String tmtype,
                                  @Header("model") String model,
                                  @Header("os") String os,
                                  @Header("version") String version,
                                  @Field("dmacct") String dmacct,
                                  @Field("service_code") String service_code,
                                  @Field("status") String status,
                                  Callback<Result> callback);

        //加入黑名单
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactHandler/addBlanklist/")
        void addBlanklist(@Header("user") String user,
                          @Header("mac") String mac,
                          @Header("tmtype") String tmtype,
                          @Header("model") String model,
                          @Header("os") String os,
                          @Header("version") String version,
                          @Field("timestamp") String randoms,
                          @Field("random") String timestamps,
                          @Field("signature") String signature,
                          @Field("dmacct") String dmacct,
                          @Field("contactdmacct") String contactdmacct,
                          Callback<Result> callback);

        //解除黑名单
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/contactHandler/delBlanklist/")
        void delBlanklist(@Header("user") String user,
                          @Header("mac") String mac,
                          @Header("tmtype") String tmtype,
                          @Header("model") String model,
                          @Header("os") String os,
                          @Header("version") String version,
                          @Field("timestamp") String randoms,
                          @Field("random") String timestamps,
                          @Field("signature") String signature,
                          @Field("dmacct") String dmacct,
                          @Field("contactdmacct") String contactid,
                          Callback<Result> callback);

        /**
         * Posts to `saveQuoteAnonymousHistory`. The Java parameter `from` is sent as
         * `enquiry_dmacct`, `to` as `publish_dmacct`, and the int `type` as `quotetype`. Retrofit
         * 1.x turns the int into its decimal text, so a type of 2 goes into the body as
         * `quotetype=2`. The reply is parsed only into the generic `Result`, which carries no
         * saved record back to the caller.
         */
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/quoteAnonymousHandler/saveQuoteAnonymousHistory/")
        void DissmissAnonymous(@Header("user") String user,
                               @Header("mac") String mac,
                               @Header("tmtype") String tmtype,
                               @Header("model") String model,
                               @Header("os") String os,
                               @Header("version") String version,
                               @Field("timestamp") String randoms,
                               @Field("random") String timestamps,
                               @Field("signature") String signature,
                               @Field("enquiry_dmacct") String from,
                               @Field("publish_dmacct") String to,
                               @Field("quoteid") String quoteid,
                               @Field("quotetype") int type,
                               Callback<Result> callback);

        /**
         * Reads from `getQuoteAnonymousHistory`, the path next to the one the previous method
         * writes to. This call keys its request with `dmacct` and `show_dmacct` rather than the
         * `enquiry_dmacct` and `publish_dmacct` keys used there. The `quoteid` and `quotetype`
         * fields are sent the same way. The reply is parsed into `ShowNameResult` instead of the
         * generic `Result`.
         */
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/quoteAnonymousHandler/getQuoteAnonymousHistory/")
        void getThisDatas(@Header("user") String user,
                          @Header("mac") String mac,
                          @Header("tmtype") String tmtype,
                          @Header("model") String model,
                          @Header("os") String os,
                          @Header("version") String version,
                          @Field("timestamp") String randoms,
                          @Field("random") String timestamps,
                          @Field("signature") String signature,
                          @Field("dmacct") String dmacct,
                          @Field("show_dmacct") String show_dmacct,
                          @Field("quoteid") String quoteid,
                          @Field("quotetype") int type,
                          Callback<ShowNameResult> callback);

        //获取未读消息标志
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/sessionhistoryHandler/getUnReadSessionhistoryFlag/")
        void getUnReadSessionhistoryFlag(@Field("dmacct") String dmacct,
                                         Callback<CommonResults<Integer>> callback);

        //清空系統消息
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/systemMsgHandler/clearSystemMsgHistory/")
        void clearSystemMsgHistory(@Header("user") String user,
                                   @Header("mac") String mac,
                                   @Header("tmtype") String tmtype,
                                   @Header("model") String model,
                                   @Header("os") String os,
                                   @Header("version") String version,
                                   @Field("timestamp") String randoms,
                                   @Field("random") String timestamps,
                                   @Field("signature") String signature,
                                   @Field("dmacct") String dmacct,
                                   Callback<Result> callback);

        // 获取系統消息
        @FormUrlEncoded
        @Headers({"Accept: application/json"})
        @POST("/systemMsgHandler/getSystemMsgHistory/")
        void getSystemMsgHistory(@Header("user") String user,
                                 @Header("mac") String mac,
                                 @Header("tmtype") String tmtype,
                                 @Header("model") String model,
                                 @Header("os") String os,
                                 @Header("version") String version,
                                 @Field("timestamp") String randoms,
                                 @Field("random") String timestamps,
                                 @Field("signature") String signature,
                                 @Field("dmacct") String dmacct,
                                 Callback<HistoryResult> callback);

    }
}
