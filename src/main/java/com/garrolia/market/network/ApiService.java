/*
 * Declares the market server's HTTP API as a Retrofit interface in which every method returns an
 * RxJava Observable of the parsed response. Nearly every method takes a QueryMap whose entries are
 * sent as extra query parameters beside its named ones. Paths are resolved against the Retrofit
 * base URL, except for login and logout, which receive their URL from the caller. Paged calls
 * share a page_size and page_num pair, and app-specific calls identify an app by id, package name
 * and category together.
 */
package com.garrolia.market.network;

import com.garrolia.market.auth.TokenResponse;
import com.garrolia.market.auth.User;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.entries.AppRecommendAdInfo;
import com.garrolia.market.entries.CategoryModel;
import com.garrolia.market.entries.FloatAdInfo;
import com.garrolia.market.entries.GameGiftResponse;
import com.garrolia.market.entries.GameRankResponse;
import com.garrolia.market.entries.GiftToken;
import com.garrolia.market.entries.HotGameListResponse;
import com.garrolia.market.entries.HotTitleBean;
import com.garrolia.market.entries.LocalSimpleAppInfo;
import com.garrolia.market.entries.QuickCompleteResponse;
import com.garrolia.market.entries.RecommendEntry;
import com.garrolia.market.entries.SearchRecommendInfo;
import com.garrolia.market.entries.ServerAppDetailInfo;
import com.garrolia.market.entries.SplashResponse;
import com.garrolia.market.entries.VersionControl;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Api to query information from server.
 *
 */
public interface ApiService {
    /**
     * Form POST to the caller's URL: map entries travel in the query string, while login_type,
     * device_id and origin_data are form fields in the body.
     */
    @FormUrlEncoded
    @POST
    Observable<User> login(@Url String url, @QueryMap Map<String, String> maps,
                           @Field("login_type") int loginType,
                           @Field("device_id") String deviceId,
                           @Field("origin_data") String originData);

    /**
     * GET to the caller's URL with every value as a query parameter; the Void result means the
     * response body is not parsed.
     */
    @GET
    Observable<Void> logout(@Url String url, @QueryMap Map<String, String> maps,
                                 @Query("login_type") int loginType,
                                 @Query("device_id") String deviceId);

    /**
     * The only method without a QueryMap; it sends just the device id, version code and channel
     * id.
     */
    @GET("game/token/token_api")
    Observable<TokenResponse> requestToken(@Query("device_id") String deviceId,
                                           @Query("ver_code") int versionCode,
                                           @Query("channel_id") String channelId);

    /**
     * Paged: page_num picks a page of page_size items, the same pair the other paged calls here
     * use.
     */
    @GET("game/app/applist")
    Observable<AppListResult> getAppList(@QueryMap Map<String, String> maps,
                                         @Query("page_size") int pageSize,
                                         @Query("page_num") int pageNum,
                                         @Query("source_id") int sourceId,
                                         @Query("type") int type);

    /**
     * Topic list for one page_id, paged the same way.
     */
    @GET("game/recom/special")
    Observable<RecommendEntry> getTopicRecommend(@QueryMap Map<String, String> maps,
                                                    @Query("page_id") int pageId,
                                                   @Query("page_size") int pageSize,
                                                   @Query("page_num") int pageNum);

    /**
     * Search recommendations, paged.
     */
    @GET("game/search/app_rec")
    Observable<SearchRecommendInfo> getSearchRecommend(@QueryMap Map<String, String> maps,
                                                       @Query("page_size") int pageSize,
                                                       @Query("page_num") int pageNum);

    /**
     * Carousel ads; getToolCarouselAds below calls the carouseltool path and returns the same
     * type.
     */
    @GET("game/pic/carousel")
    Observable<AppRecommendAdInfo> getCarouselAds(@QueryMap Map<String, String> maps);

    /**
     * Related apps for one app, given by its id and category.
     */
    @GET("game/app/tagRecommend")
    Observable<AppListResult> getRelatedApps(@QueryMap Map<String, String> maps,
                                                  @Query("app_id") long appId,
                                                  @Query("app_category_id") int categoryId);

    /**
     * Sends app id, package name and category together; the gift calls below identify an app the
     * same way.
     */
    @GET("game/app/appmessage")
    Observable<ServerAppDetailInfo> getAppDetail(@QueryMap Map<String, String> maps,
                                                 @Query("app_id") long appId,
                                                 @Query("pkg_name") String packageName,
                                                 @Query("app_category_id") int categoryId);

    /**
     * Gift list for one app, paged.
     */
    @GET("game/present/getAppPresent")
    Observable<GameGiftResponse> getAppGifts(@QueryMap Map<String, String> maps,
                                             @Query("app_id") long appId,
                                             @Query("pkg_name") String packageName,
                                             @Query("app_category_id") int categoryId,
                                             @Query("page_size") int pageSize,
                                             @Query("page_num") int pageNum);

    /**
     * Requests the one gift package named by gift_pkg_id for the identified app.
     */
    @GET("game/present/acquirePresent")
    Observable<GiftToken> acquireGift(@QueryMap Map<String, String> maps,
                                      @Query("app_id") long appId,
                                      @Query("pkg_name") String packageName,
                                      @Query("app_category_id") int categoryId,
                                      @Query("gift_pkg_id") String giftPkgId);

    /**
     * The search calls use the search_market_api path prefix instead of game; key_words carries
     * the text to complete.
     */
    @GET("search_market_api/search/auto_keyword")
    Observable<QuickCompleteResponse> getQuickComplete(@QueryMap Map<String, String> maps,
                                                  @Query("key_words") String key);

    /**
     * Paged search for key_words.
     */
    @GET("search_market_api/search/searchresult")
    Observable<AppListResult> searchApps(@QueryMap Map<String, String> maps,
                                         @Query("key_words") String key,
                                        @Query("page_size") int pageSize,
                                        @Query("page_num") int pageNum);

    /**
     * Keyed by both user_id and device_id.
     */
    @GET("game/clean/recommend")
    Observable<AppListResult> getCleanRecommendations(@QueryMap Map<String, String> maps,
                                                      @Query("user_id") String userId,
                                                      @Query("device_id") String deviceId);

    /**
     * Sent as a GET, so the suggestion text and phone number travel in the URL query string.
     */
    @GET("game/clean/suggestion")
    Observable<Void> submitFeedback(@QueryMap Map<String, String> maps,
                                           @Query("user_id") String userId,
                                           @Query("suggestion") String content,
                                           @Query("phone_number") String phoneNumber);

    /**
     * Apart from login's form, the only call with a request body: the installed-app list is
     * serialized by the configured converter.
     */
    @POST("game/app/applist_update")
    Observable<AppListResult> getUpgradeList(@QueryMap Map<String, String> maps,
                                            @Body List<LocalSimpleAppInfo> installedApps);

    @GET("game/pic/carouseltool")
    Observable<AppRecommendAdInfo> getToolCarouselAds(@QueryMap Map<String, String> maps);

    /**
     * The fixed actionid=21 in the path is kept, and Retrofit appends the map entries and
     * cur_ver_code after it.
     */
    @GET("game/update/inspection_ver?actionid=21")
    Observable<VersionControl> checkVersion(@QueryMap Map<String, String> basePointsMap,
                                           @Query("cur_ver_code") int currentCode);

    /**
     * Recommended apps and, below, recommended tools share RecommendEntry and the paging pair.
     */
    @GET("game/recom/recommended_api")
    Observable<RecommendEntry> getRecommendedApps(@QueryMap Map<String, String> maps,
                                                 @Query("page_size") int pageSize,
                                                 @Query("page_num") int pageNum);

    /**
     * Same parameters as getAppList, but the result is parsed as a single RecommendEntry.Model.
     */
    @GET("game/app/appListChange")
    Observable<RecommendEntry.Model> getRecommendModels(@QueryMap Map<String, String> maps,
                                                       @Query("page_size") int pageSize,
                                                       @Query("page_num") int pageNum,
                                                       @Query("source_id") int sourceId,
                                                       @Query("type") int type);

    /**
     * Same app identification as getAppGifts, without paging.
     */
    @GET("game/present/getAppPresentLimit")
    Observable<GameGiftResponse> getAppGiftLimit(@QueryMap Map<String, String> basePointsMap,
                                                  @Query("app_id") long app_id,
                                                  @Query("pkg_name") String pkg_name,
                                                  @Query("app_category_id") int app_category_id);

    /**
     * The path carries a fixed actionid=25; hwtoken carries the given token.
     */
    @GET("game/log/uploadhwtoken?actionid=25")
    Observable<Void> bindPushClientId(@QueryMap Map<String, String> basePointsMap,
                                              @Query("hwtoken") String hw_token);

    @GET("game/datasource/category")
    Observable<CategoryModel> getCategories(@QueryMap Map<String, String> maps);

    @GET("game/recom/recommended_tools")
    Observable<RecommendEntry> getRecommendedTools(@QueryMap Map<String, String> maps,
                                                   @Query("page_size") int pageSize,
                                                   @Query("page_num") int pageNum);

    @GET("game/present/myPresent")
    Observable<GameGiftResponse> getMyGameGifts(@QueryMap Map<String, String> maps);

    /**
     * Hot games, paged with page_size and page_num.
     */
    @GET("game/recom/hot")
    Observable<HotGameListResponse> getHotGames(@QueryMap Map<String, String> basePointsMap,
                                                  @Query("page_size") int page_size,
                                                  @Query("page_num") int page_num);

    @GET("game/ranking/list")
    Observable<GameRankResponse> getGameRank(@QueryMap Map<String, String> basePointsMap);

    @GET("game/ranking/nameList")
    Observable<HotTitleBean> getHotTitles(@QueryMap Map<String, String> basePointsMap);

    @GET("game/pic/floatAd")
    Observable<FloatAdInfo> getFloatAd(@QueryMap Map<String, String> basePointsMap);

    @GET("game/download/recommend")
    Observable<AppListResult> getSupportDownloadApps(@QueryMap Map<String, String> maps);

    /**
     * The channel argument is sent under the query name v.
     */
    @GET("game/pic/lunch")
    Observable<SplashResponse> getSplash(@QueryMap Map<String, String> basePointsMap, @Query("v") String channel);
}
