/*
 * Declares the server's HTTP API as a Retrofit interface, which Retrofit implements so that each
 * method returns a Call describing one request. Paths are resolved against the Retrofit base URL,
 * except where an @Url argument supplies the address. Nothing goes over the network until the
 * caller runs execute or enqueue on the returned Call, and each Call runs only once, so a retry
 * needs clone. Request data travels as an @Body model or as @Query and @Path values, and the reply
 * is decoded into the model named in the Call type. Several server routes are declared more than
 * once with different parameter or response models, so one route can be read into whichever shape
 * a screen needs.
 */
package com.drarorex.api.service

import com.drarorex.data.CountryCityDetails.CountryCityBAdgeDetailResponse
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.InfluancerPlusSuggestionRequest
import com.drarorex.data.LikeMindedResponse
import com.drarorex.data.Status
import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserRequest
import com.drarorex.data.TutorialInfluencer.TutorialFeaturedUserResponse
import com.drarorex.data.allreviews.FeatureData
import com.drarorex.data.allreviews.ResponseAllReviews
import com.drarorex.data.allreviews.ResponseSavedMap
import com.drarorex.data.badgeDetail.BadgeDetailResponse
import com.drarorex.data.badgeModel.BadgeResponse
import com.drarorex.data.blockusers.ResponseBlockUsers
import com.drarorex.data.blockusers.UnblockUserRequest
import com.drarorex.data.bookGenre.AddBookGenreRequest
import com.drarorex.data.buzz.addBuzz.AddBuzzResponse
import com.drarorex.data.buzz.addBuzz.Request
import com.drarorex.data.buzz.addCommentBuzz.AddCommnetOnBuzzRequest
import com.drarorex.data.buzz.buzzTabListOnDetails.BuzzTabListResponse
import com.drarorex.data.buzz.deleteBuzz.DeleteBuzzRequest
import com.drarorex.data.buzz.deleteBuzz.DeleteBuzzResponse
import com.drarorex.data.buzz.editBuzz.EditBuzzRequest
import com.drarorex.data.buzz.editBuzz.EditBuzzResponse
import com.drarorex.data.buzz.getDetailBuzz.GetBuzzDetailResponse
import com.drarorex.data.buzz.reportBuzz.ReportBuzzRequest
import com.drarorex.data.buzz.reportBuzz.ReportBuzzResponse
import com.drarorex.data.buzz.updateCommentBuzz.UpdateCommentOnBuzzRequest
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.NewImageResponse
import com.drarorex.data.categorydetails.RBInfoImagesResponse
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveBranchLinkRequest
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveBranchLinkResponse
import com.drarorex.data.categorydetails.actorDeepDive.ActorDeepDiveResponse
import com.drarorex.data.changePassword.ChangePassword
import com.drarorex.data.chooseLogin.ChooseLoginUserPhoneDetail
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseGenreCuisine
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.comment.postcomment.BookmarkCommentRequest
import com.drarorex.data.comment.postcomment.CommentRequest
import com.drarorex.data.comment.postcomment.PostCommentResponse
import com.drarorex.data.comment.reportcomment.ReportCommentRequest
import com.drarorex.data.contactUs.ContactCategoriesResponse
import com.drarorex.data.contactUs.ContactRequest
import com.drarorex.data.countryNameWithCode.CountryCodeWithNameResponse
import com.drarorex.data.createList.addItem.AddItemRequest
import com.drarorex.data.createList.addList.AddListRequest
import com.drarorex.data.createList.addList.AddListResponse
import com.drarorex.data.createList.editList.EditListRequest
import com.drarorex.data.createList.searchItem.SearchItemRequest
import com.drarorex.data.createList.searchItem.SearchItemResponse
import com.drarorex.data.cuisines.CuisineRequest
import com.drarorex.data.cuisines.CuisinesResponse
import com.drarorex.data.discover.DiscoverDataRequest
import com.drarorex.data.distanceUnit.DistanceUnitRequest
import com.drarorex.data.distanceUnit.DistanceUnitResponse
import com.drarorex.data.editprofile.RequestVerifyOTP
import com.drarorex.data.editprofile.ResponseUpdateEmail
import com.drarorex.data.editprofile.UpdateEmailRequest
import com.drarorex.data.editprofile.UpdateProfilePicRequest
import com.drarorex.data.editprofile.UpdateProfileRequest
import com.drarorex.data.explore.InfluencerResponse
import com.drarorex.data.explore.ReminderResponse
import com.drarorex.data.explore.latestlist.LatestListRequest
import com.drarorex.data.explore.latestlist.LatestListResponse
import com.drarorex.data.faq.FaqResponse
import com.drarorex.data.firebaseupdatetoken.UpdateTokenRequest
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.follower.FollowerResponse
import com.drarorex.data.following.FollowingResponse
import com.drarorex.data.forYouFeed.ForYouFeedRequest
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import com.drarorex.data.forgotPassword.ForgotPasswordRequest
import com.drarorex.data.forgotPassword.ForgotPasswordResponse
import com.drarorex.data.forgotPasswordOtp.ForogotPasswordOtpResponse
import com.drarorex.data.forgotPasswordOtp.ForogotPasswordOtprequest
import com.drarorex.data.googlePrediction.PredictionResponse
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.data.inspiration.DiscoverResponse
import com.drarorex.data.invitedByFriend.Data
import com.drarorex.data.languages.LanguagesResponse
import com.drarorex.data.latestRecommendations.LatestRecommendationsResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.data.likes.userLikesList.UsersLikesListResponse
import com.drarorex.data.listSave.SavedListCategoryRequest
import com.drarorex.data.listSave.SavedListCategoryResponse
import com.drarorex.data.login.LoginRequest
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.login.SocialMediaLoginExistsRequest
import com.drarorex.data.maintraendingDetails.TrendingDetailsRequest
import com.drarorex.data.maintraendingDetails.TrendingDetailsResponse
import com.drarorex.data.networkDetail.NetworkResponse
import com.drarorex.data.newActivityCount.DisocverDailyCount
import com.drarorex.data.newBadges.badgeDetails.BadgesDetailsResponse
import com.drarorex.data.newBadges.cityGuide.CityResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel.FoodDrinkBigCarouselResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselResponse
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel.FoodDrinkListResponse
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsRequest
import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsResponse
import com.drarorex.data.newExplore.getCarouselItems.CarouselLockedResponse
import com.drarorex.data.newExplore.getFromFriends.FromFriendsResponse
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByResponse
import com.drarorex.data.newExplore.latestList.FindLatestListRequest
import com.drarorex.data.newExplore.latestList.FindLatestListResponse
import com.drarorex.data.newExplore.newSeasons.NewSeasonsResponse
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingRequest
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionBigCarousel.PeopleBigCarouselResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters.PeopleCategoryRatersResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionCoolProfiles.PeopleCoolProfilesResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionPopularProfiles.PeoplePopularProfilesResponse
import com.drarorex.data.newExplore.peopleSection.peopleSectionTasteMaker.PeopleTasteMakerResponse
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouRequest
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouResponse
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingResponse
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselRequest
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselResponse
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryResponse
import com.drarorex.data.newExplore.trendingNow.TrendingNowResponse
import com.drarorex.data.newFilters.findNow.FindNowResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FBFriendsSuggestionsResponse
import com.drarorex.data.newOnBoarding.saveGenres.SaveGenreRequest
import com.drarorex.data.newOnBoarding.saveStreaming.SaveStreamingRequest
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.data.newadminlist.CommentAddShoutsResponse
import com.drarorex.data.newadminlist.getshoutslist.GetShoutsListResponse
import com.drarorex.data.notification.InAppNotificatonResponse
import com.drarorex.data.notification.NotificationsResponse
import com.drarorex.data.notification.ReadNotification
import com.drarorex.data.onBoarding.categoryImages.CategoryImagesResponse
import com.drarorex.data.onBoarding.completeProfile.CompleteProfileResponse
import com.drarorex.data.onBoarding.coolProfileSuggestions.CoolProfileResponse
import com.drarorex.data.onBoarding.friends.FollowFriendsRequest
import com.drarorex.data.onBoarding.friends.FollowFriendsResponse
import com.drarorex.data.onBoarding.getPostList.PostListResponse
import com.drarorex.data.onBoarding.getPostList.RateScreenOnBoardingRequest
import com.drarorex.data.onBoarding.postCategorySelected.PostCategoryRequest
import com.drarorex.data.onBoarding.postCategorySelected.PostCategoryResponse
import com.drarorex.data.onBoarding.ratingScreenSuggestions.RatingScreenSuggestionRequest
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceRequest
import com.drarorex.data.onBoarding.savePreferenceCategory.SavedPreferenceResponse
import com.drarorex.data.onBoarding.topRaterSuggestions.TopRatersResponse
import com.drarorex.data.otherSuggestions.OtherSuggestionResponse
import com.drarorex.data.otp.OtpRequest
import com.drarorex.data.pendingRequest.PendingResponse
import com.drarorex.data.phoneContactFollow.InviteMobile
import com.drarorex.data.phoneContactFollow.PhoneContactDrarorexResponse
import com.drarorex.data.phoneContactFollow.PhonebookConnectRequest
import com.drarorex.data.privateAccount.PrivateAccountRequest
import com.drarorex.data.privateAccount.PrivateAccountResponse
import com.drarorex.data.profile.ProfileResponse
import com.drarorex.data.pushNotification.PushNotificationRequest
import com.drarorex.data.pushNotification.PushNotificationResponse
import com.drarorex.data.rating.GetRatingResponse
import com.drarorex.data.rating.deleterating.DeleteRatingRequest
import com.drarorex.data.rating.saverating.RatingResponse
import com.drarorex.data.rating.saverating.SaveRatingRequest
import com.drarorex.data.recommendation.RecommendationDataRequest
import com.drarorex.data.recommendation.RecommendationResponse
import com.drarorex.data.referCode.ReferCodeRequest
import com.drarorex.data.referCode.ReferCodeResponse
import com.drarorex.data.replycomment.ResponseReplyCommentsList
import com.drarorex.data.resendOtp.ResendOtpRequest
import com.drarorex.data.resendOtp.ResendOtpResponse
import com.drarorex.data.resetPassword.ResetPasswordRequest
import com.drarorex.data.resetPassword.ResetPasswordResponse
import com.drarorex.data.review.ReviewTabListResponse
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchRequest
import com.drarorex.data.saveAdvanceSearch.SaveAdvanceSearchResponse
import com.drarorex.data.search.PredictiveSearchResponse
import com.drarorex.data.search.SearchExternalAddItemResponse
import com.drarorex.data.search.SearchRecommendationResponse
import com.drarorex.data.search.SearchResponse
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.data.search.preSuggestionRequest.SearchResponseData
import com.drarorex.data.searchForTag.SearchTagResponse
import com.drarorex.data.selectLanguage.TrendingLanguageResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLangaugeResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest
import com.drarorex.data.signUp.SignUpRequest
import com.drarorex.data.streamingService.StreamingServiceRequest
import com.drarorex.data.streamingService.StreamingServiceResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.data.suggestions.SuggestionResponse
import com.drarorex.data.suggestions.SyncFriendsRequest
import com.drarorex.data.superHeroCommunity.CommentsOnFeedback
import com.drarorex.data.superHeroCommunity.HeroPostCommentData
import com.drarorex.data.superHeroCommunity.SuperHeroData
import com.drarorex.data.superHeroCommunity.SuperHeroDataCommentOnComment
import com.drarorex.data.trendingListDetail.TrendingListDetailMap
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailResponse
import com.drarorex.data.trendingListResponse.TrendingListResponse
import com.drarorex.data.tutorialRead.TutorialReadRequest
import com.drarorex.data.tutorialRead.TutorialReadResponse
import com.drarorex.data.userCountResponse.UserCountResponse
import com.drarorex.data.verifyMobile.VerifyMobileRequest
import com.drarorex.data.verifyMobile.VerifyMobileResponse
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface WebService {

    /**
     * Same route, method and response model as shareApp, so the two produce identical requests and
     * differ only in name at the call site.
     */
    @GET("invite")
    @Headers("Accept: application/json")
    fun getApplicationDeepLink(): Call<DeepLinkResponse>

    /**
     * Signup replies with LoginResponse, the same model used by login, otpVerify,
     * checkSocialMediaLoginExists, getUserProfile, updateProfile, joinNowSuperCommunityStatus and
     * registerAppOpen, so code that reads user fields from one of these replies can read all of
     * them.
     */
    @POST("signup")
    @Headers("Accept: application/json")
    fun registerUser(@Body request: SignUpRequest): Call<LoginResponse>

    @POST("login")
    @Headers("Accept: application/json")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    @GET("get_users_activity_count")
    @Headers("Accept: application/json")
    fun getUserCount(): Call<UserCountResponse>

    /**
     * Posts to is_social_media_exists and decodes the reply as a LoginResponse, so the caller
     * checks the decoded fields rather than relying on a separate existence flag type.
     */
    @POST("is_social_media_exists")
    @Headers("Accept: application/json")
    fun checkSocialMediaLoginExists(@Body request: SocialMediaLoginExistsRequest): Call<LoginResponse>

    /**
     * Shares its request and response models with discoverNewActivies; only the route differs, so
     * one DiscoverDataRequest can be sent to either feed.
     */
    @POST("discover")
    @Headers("Accept: application/json")
    fun discoverDaily(@Body request: DiscoverDataRequest): Call<DiscoverResponse>

    @GET
    @Headers("Accept: application/json")
    fun getLocationDetails(@Url url: String,
                           @Query("input") input: String?,
                           @Query("inputtype") inputtype: String?,
                           @Query("fields") fields: String?,
                           @Query("key") key: String?): Call<PredictionResponse>

    @GET
    @Headers("Accept: application/json")
    fun getInvitedFriendData(@Url url: String): Call<Data>

    /**
     * Posts a TutorialFeaturedUserRequest to the tutorial suggestion route; the sibling
     * getInfluencerPlusSuggestionList below uses a different request type and reads
     * InfluencerResponse instead.
     */
    @POST("tutorial/InfluencerSuggestion")
    @Headers("Accept: application/json")
    fun getFeaturedUser(@Body request: TutorialFeaturedUserRequest): Call<TutorialFeaturedUserResponse>

    @POST("tutorial/InfluencerPlusSuggestion")
    @Headers("Accept: application/json")
    fun getInfluencerPlusSuggestionList(@Body request: InfluancerPlusSuggestionRequest): Call<InfluencerResponse>

    /**
     * Same request and response models as discoverDaily, sent to discover/newActivities instead of
     * discover.
     */
    @POST("discover/newActivities")
    @Headers("Accept: application/json")
    fun discoverNewActivies(@Body request: DiscoverDataRequest): Call<DiscoverResponse>

    /**
     * The everyone route under discover takes its own ForYouFeedRequest and returns
     * ForYouFeedResponse, unlike the two DiscoverResponse endpoints above it.
     */
    @POST("discover/everyone")
    @Headers("Accept: application/json")
    fun getForYouFeed(@Body request: ForYouFeedRequest): Call<ForYouFeedResponse>

    @POST("discover/resetNewActivityTime")
    @Headers("Accept: application/json")
    fun resetCount(): Call<Status>

    @HTTP(method = "GET", path = "notification_count/discover_daily_count")
    @Headers("Accept: application/json")
    fun getDiscoverDailyCount(): Call<DisocverDailyCount>

    @HTTP(method = "GET", path = "notification_count")
    @Headers("Accept: application/json")
    fun getInAppNotificationCount(): Call<InAppNotificatonResponse>

    /**
     * PUT with a ResetPasswordRequest body; the same request model is also sent by notifyAllApi to
     * a community route.
     */
    @PUT("reset_password")
    @Headers("Accept: application/json")
    fun resetPassword(@Body request: ResetPasswordRequest): Call<ResetPasswordResponse>

    @PUT("change_password")
    @Headers("Accept: application/json")
    fun changePassword(@Body request: ChangePassword): Call<Status>

    @PUT("notification")
    @Headers("Accept: application/json")
    fun readNotification(@Body request: ReadNotification): Call<Status>

    /**
     * The id is URL-encoded into a single path segment, so characters such as spaces are
     * percent-encoded rather than altering the route.
     */
    @GET("profile/{id}")
    @Headers("Accept: application/json")
    fun getUserProfile(@Path("id") id:String): Call<LoginResponse>

    /**
     * Step of the forgot-password flow that posts the code; the request type and the reply type
     * both keep their spelling as declared.
     */
    @POST("forgot_password/otp_verify")
    @Headers("Accept: application/json")
    fun forgotPasswordOtp(@Body request: ForogotPasswordOtprequest): Call<ForogotPasswordOtpResponse>

    @POST("forgot_password")
    @Headers("Accept: application/json")
    fun forgotPassword(@Body request: ForgotPasswordRequest): Call<ForgotPasswordResponse>

    @POST("resend_otp")
    @Headers("Accept: application/json")
    fun resendOtp(@Body request: ResendOtpRequest): Call<ResendOtpResponse>

    /**
     * Posts a referral code to validatecode and reads a ReferCodeResponse.
     */
    @POST("validatecode")
    @Headers("Accept: application/json")
    fun referCodeValidate(@Body request: ReferCodeRequest): Call<ReferCodeResponse>

    @POST("report")
    @Headers("Accept: application/json")
    fun reportComment(@Body request: ReportCommentRequest?): Call<Status>

    /**
     * Creates a shout; updateBuzz and deleteBuzz reach the same shouts route with PUT and with
     * DELETE plus a body.
     */
    @POST("shouts")
    @Headers("Accept: application/json")
    fun addBuzz(@Body request: Request): Call<AddBuzzResponse>

    @GET("network")
    @Headers("Accept: application/json")
    fun getNetwork(): Call<NetworkResponse>

    /**
     * Counts for a given user, as opposed to getNetwork, which takes no user and reads the same
     * NetworkResponse.
     */
    @GET("network/counts/{id}")
    @Headers("Accept: application/json")
    fun getNetworkOfUser(@Path("id") userid: String): Call<NetworkResponse>

    @HTTP(method = "GET", path = "following/{page_no}")
    @Headers("Accept: application/json")
    fun getFollowing(@Path("page_no") id: Int?): Call<FollowingResponse>

    /**
     * Same paging rule as getFollowing: the page goes into the path and must not be null.
     */
    @HTTP(method = "GET", path = "follow/{page_no}")
    @Headers("Accept: application/json")
    fun getFollowers(@Path("page_no") id: Int?): Call<FollowerResponse>

    @HTTP(method = "GET", path = "network/pending/{page_no}")
    @Headers("Accept: application/json")
    fun getPending(@Path("page_no") id: Int?): Call<PendingResponse>

    /**
     * Same route template as getSearchFollowerByUser, which adds a search_text query and decodes
     * into SearchResponse instead of FollowerResponse. Both the user id and the page must be
     * non-null for the path to be built.
     */
    @HTTP(method = "GET", path = "network/follow_list/{user_id}/{page_no}")
    @Headers("Accept: application/json")
    fun getFollowerByUser(@Path("user_id") userid: String, @Path("page_no") id: Int?): Call<FollowerResponse>

    @HTTP(method = "GET", path = "network/following_list/{user_id}/{page_no}")
    @Headers("Accept: application/json")
    fun getFollowingByUser(@Path("user_id") userid: String, @Path("page_no") id: Int?): Call<FollowingResponse>

    /**
     * FollowRequest is the body for accept, followUser, reject, unFollow and blockUser, and all
     * five return FollowResponse; only the route and HTTP method decide which action the server
     * takes.
     */
    @PUT("network/accept")
    @Headers("Accept: application/json")
    fun accept(@Body request: FollowRequest): Call<FollowResponse>

    /**
     * Signup code check; it returns a LoginResponse, the same model as login.
     */
    @POST("signup/otp_verify")
    @Headers("Accept: application/json")
    fun otpVerify(@Body request: OtpRequest): Call<LoginResponse>

    @PUT("follow")
    @Headers("Accept: application/json")
    fun followUser(@Body request: FollowRequest): Call<FollowResponse>

    @PUT("network/reject")
    @Headers("Accept: application/json")
    fun reject(@Body request: FollowRequest): Call<FollowResponse>

    @PUT("network/unfollow")
    @Headers("Accept: application/json")
    fun unFollow(@Body request: FollowRequest): Call<FollowResponse>

    /**
     * A GET that carries the target in a query rather than a body; if cancelUserId is null the id
     * parameter is omitted from the URL entirely.
     */
    @HTTP(method = "GET", path = "network/cancel_request")
    @Headers("Accept: application/json")
    fun cancelReuested(@Query("id") cancelUserId:String?): Call<FollowResponse>

    /**
     * Paged with a query named page; getOtherSuggestions, getFriends and getFacebookFriends use
     * the name page_no instead, so the names are not interchangeable between these routes.
     */
    @GET("tutorial/coolProfiles")
    @Headers("Accept: application/json")
    fun getCoolProfiles(@Query("page") page: Int?): Call<CoolProfileResponse>

    @GET("tutorial/topRaters")
    @Headers("Accept: application/json")
    fun getTopRaters(@Query("page") page: Int?): Call<TopRatersResponse>

    /**
     * Page number sent as the page_no query; a null value drops the parameter, leaving the page
     * choice to the server.
     */
    @HTTP(method = "GET", path = "get_friends")
    @Headers("Accept: application/json")
    fun getOtherSuggestions(@Query("page_no") pageNumber: Int?): Call<OtherSuggestionResponse>

    @GET("tutorial/FriendsSuggestion")
    @Headers("Accept: application/json")
    fun getFriends(@Query("page_no") page: Int?):Call<SuggestionResponse>

    @GET("tutorial/onlyFacebookSuggestions")
    @Headers("Accept: application/json")
    fun getFacebookFriends(@Query("page_no") page: Int?): Call<FBFriendsSuggestionsResponse>

    /**
     * ignoreRequest and ignorePost send the same IgnoreRequest model and read the same
     * IgnoreResponse; only the route differs.
     */
    @PUT("ignore_suggestion")
    @Headers("Accept: application/json")
    fun ignoreRequest(@Body request: IgnoreRequest): Call<IgnoreResponse>

    @PUT("ignore_posts")
    @Headers("Accept: application/json")
    fun  ignorePost(@Body request: IgnoreRequest) :Call<IgnoreResponse>

    /**
     * Sends a SyncFriendsRequest with PUT and reads the reply as a FollowResponse.
     */
    @PUT("sync_friends")
    @Headers("Accept: application/json")
    fun syncFriends(@Body request: SyncFriendsRequest): Call<FollowResponse>

    /**
     * GET to a caller-supplied address; its reply is decoded into the same model as
     * getPhoneContactsOnDrarorex and sendInvitation.
     */
    @GET
    @Headers("Accept: application/json")
    fun getPendingList(@Url url: String): Call<PhoneContactDrarorexResponse>

    @POST
    @Headers("Accept: application/json")
    fun getPhoneContactsOnDrarorex(@Body request: PhonebookConnectRequest,
                                      @Url url: String): Call<PhoneContactDrarorexResponse>

    /**
     * PUT to a caller-supplied address with a FollowFriendsRequest body.
     */
    @PUT
    @Headers("Accept: application/json")
    fun sendFollowRequest(@Url url: String,
                          @Body body: FollowFriendsRequest) : Call<FollowFriendsResponse>

    @HTTP(method = "DELETE", path = "comment", hasBody = true)
    @Headers("Accept: application/json")
    fun deleteComment(@Body request: CommentRequest?): Call<PostCommentResponse>

    /**
     * Uses the same LikeDislikeRequest as addLikes; the DELETE method rather than POST tells the
     * server to remove the like.
     */
    @HTTP(method = "DELETE", path = "likes", hasBody = true)
    @Headers("Accept: application/json")
    fun deleteLikes(@Body request: LikeDislikeRequest): Call<LikeDislikeResponse>

    /**
     * postReviewComment, updatePostComment and deleteComment all send a CommentRequest to comment;
     * POST, PUT and DELETE select create, update or delete.
     */
    @POST("comment")
    @Headers("Accept: application/json")
    fun postReviewComment(@Body request: CommentRequest?): Call<PostCommentResponse>

    @PUT("comment")
    @Headers("Accept: application/json")
    fun updatePostComment(@Body request: CommentRequest?): Call<PostCommentResponse>

    @POST("likes")
    @Headers("Accept: application/json")
    fun addLikes(@Body request: LikeDislikeRequest): Call<LikeDislikeResponse>

    /**
     * All three queries are nullable, and any null one is left out of the URL. For example, a null
     * page sends only activity_id and activity_type.
     */
    @GET("likes/list")
    @Headers("Accept: application/json")
    fun getLikesList(@Query("activity_id") activity_id: String?,
                     @Query("activity_type") activity_type: Int?,
                     @Query("page") page: Int?): Call<UsersLikesListResponse>

    /**
     * Reads the community list into UsersLikesListResponse, the same model as getLikesList, so one
     * adapter can show both lists.
     */
    @GET("community_feedback/list")
    @Headers("Accept: application/json")
    fun getHeroList(@Query("page") page: Int?): Call<UsersLikesListResponse>

    @HTTP(method = "DELETE", path = "shouts", hasBody = true)
    @Headers("Accept: application/json")
    fun deleteBuzz(@Body request: DeleteBuzzRequest): Call<DeleteBuzzResponse>

    /**
     * Nullable body; passing null fails the Call rather than posting an empty comment.
     */
    @POST("shouts/comment")
    @Headers("Accept: application/json")
    fun postBuzzComment(@Body request: AddCommnetOnBuzzRequest?): Call<PostCommentResponse>

    @GET("invite")
    @Headers("Accept: application/json")
    fun shareApp(): Call<DeepLinkResponse>

    /**
     * Differs from getUserProfile in both route and model: this one reads a ProfileResponse from
     * network/user_profile.
     */
    @HTTP(method = "GET", path = "network/user_profile/{user_id}")
    @Headers("Accept: application/json")
    fun getProfile(@Path("user_id") userId: String): Call<ProfileResponse>

    /**
     * Same posts/detail route as getRBDetails but with a different query set. Null values are
     * dropped, so getMovieDetails with isPaginate null sends only postId and category.
     */
    @GET("posts/detail")
    @Headers("Accept: application/json")
    fun getMovieDetails(@Query("postId") postId: String?,
                        @Query("category") category: Int?,
                        @Query("is_paginate") isPaginate: Int?): Call<CategoryDetailsResponse>

    /**
     * Paged image list for a reference id; page_no and skip_record are both optional queries and
     * are omitted when null.
     */
    @GET("posts/getImagesOnDetail")
    @Headers("Accept: application/json")
    fun getRBInfoImages(@Query("ref_id") referenceID: String?,
                        @Query("page_no") pageNumber: Int?,
                        @Query("skip_record") skipRecord: Int?): Call<RBInfoImagesResponse>

    /**
     * Fetches one image by position, with picNo as a query value next to the post id.
     */
    @GET("posts/getScrollImageOnDetail")
    @Headers("Accept: application/json")
    fun getRBNewImage(@Query("postId") postId: String?,
                        @Query("picNo") picNo: Int?): Call<NewImageResponse>

    /**
     * Adds lat_long and distance_calculator to the posts/detail query; when both are null the
     * request matches getMovieDetails called with isPaginate null.
     */
    @GET("posts/detail")
    @Headers("Accept: application/json")
    fun getRBDetails(@Query("postId") postId: String?,
                     @Query("category") category: Int?,
                     @Query("lat_long") latLng: String?,
                     @Query("distance_calculator") distanceCalculator: Int?): Call<CategoryDetailsResponse>

    /**
     * Annotation order has no effect in Retrofit; the POST here pairs with deleteBookMark, which
     * sends the same BookmarkRequest as a DELETE body.
     */
    @Headers("Accept: application/json")
    @POST("bookmark")
    fun addBookMark(@Body request: BookmarkRequest): Call<Status>

    @HTTP(method = "DELETE", path = "bookmark", hasBody = true)
    @Headers("Accept: application/json")
    fun deleteBookMark(@Body request: BookmarkRequest): Call<Status>

    /**
     * The list_bookmark routes mirror the bookmark pair above and use the same BookmarkRequest
     * model.
     */
    @Headers("Accept: application/json")
    @POST("list_bookmark")
    fun addListBookmark(@Body request: BookmarkRequest): Call<Status>

    @HTTP(method = "DELETE", path = "list_bookmark", hasBody = true)
    @Headers("Accept: application/json")
    fun deleteListBookMark(@Body request: BookmarkRequest): Call<Status>

    /**
     * The body reuses the TrendingListDetailRequest model, and the reply is only a Status.
     */
    @PUT("community_feedback/join_hero_community ")
    @Headers("Accept: application/json")
    fun acceptRejectInvitation(@Body request: TrendingListDetailRequest): Call<Status>

    /**
     * PUT with no body, so Retrofit sends an empty request body; the reply is only a Status.
     */
    @PUT("community_feedback/join_hero_community_one_time_popUp")
    @Headers("Accept: application/json")
    fun setFeedbackSeen(): Call<Status>

    @PUT("community_feedback/leave_hero_community")
    @Headers("Accept: application/json")
    fun leaveCommunityApi(): Call<Status>

    /**
     * Sends a ResetPasswordRequest as the body even though the route is under community_feedback.
     */
    @PUT("community_feedback/notify_all_activity")
    @Headers("Accept: application/json")
    fun notifyAllApi(@Body request: ResetPasswordRequest): Call<Status>

    @GET("network/getMatchScore")
    @Headers("Accept: application/json")
    fun getMatchScore(@Query("user_id")userID:String?): Call<LikeMindedResponse>

    /**
     * AdminListComentAddShoutsRequest is the body for the feedback post and edit calls, the
     * feedback comment calls and the list_shouts calls; route and method decide which record the
     * server touches.
     */
    @Headers("Accept: application/json")
    @PUT("community_feedback")
    fun editCommentAsSuperHero(@Body request: AdminListComentAddShoutsRequest):Call<HeroPostCommentData>

    @Headers("Accept: application/json")
    @PUT("community_feedback/comment")
    fun editCommentonFeedback(@Body request: AdminListComentAddShoutsRequest):Call<CommentsOnFeedback>

    @DELETE("community_feedback/comment")
    @Headers("Accept: application/json")
    fun deleteSuperUserCommentOnFeedback(@Query("comment_id")commentID:String?):Call<Status>

    @DELETE("community_feedback")
    @Headers("Accept: application/json")
    fun deleteSuperUserFeedback(@Query("feedback_id")feeBackId:String?):Call<Status>

    /**
     * Paged by a nullable page query, which is left out when null.
     */
    @GET("community_feedback")
    @Headers("Accept: application/json")
    fun superHeroCommentsList(@Query("page")page:Int?):Call<SuperHeroData>

    /**
     * bookmark/comment takes a BookmarkCommentRequest for DELETE, PUT and POST. The body is
     * nullable, but null fails the Call.
     */
    @HTTP(method = "DELETE", path = "bookmark/comment", hasBody = true)
    @Headers("Accept: application/json")
    fun deleteBookmarkComment(@Body request: BookmarkCommentRequest?): Call<PostCommentResponse>

    @Headers("Accept: application/json")
    @PUT("bookmark/comment")
    fun updateBookmarkComment(@Body request: BookmarkCommentRequest?): Call<PostCommentResponse>

    /**
     * Loads the comments of one feedback item by its id query into SuperHeroDataCommentOnComment.
     */
    @GET("community_feedback/comment")
    @Headers("Accept: application/json")
    fun getCommentsOnFeedback(@Query("feedback_id") feedbackId: String?): Call<SuperHeroDataCommentOnComment>

    @POST("bookmark/comment")
    @Headers("Accept: application/json")
    fun postBookmarkComment(@Body request: BookmarkCommentRequest?): Call<PostCommentResponse>

    @Headers("Accept: application/json")
    @POST("community_feedback")
    fun postCommentAsSuperHero(@Body request: AdminListComentAddShoutsRequest):Call<HeroPostCommentData>

    @Headers("Accept: application/json")
    @POST("community_feedback/comment")
    fun postCommentonFeedback(@Body request: AdminListComentAddShoutsRequest):Call<CommentsOnFeedback>

    /**
     * Fetches one shout by the shout_id query into GetBuzzDetailResponse.
     */
    @GET("shouts/detail")
    @Headers("Accept: application/json")
    fun getBuzz(@Query("shout_id") shout_id: String?): Call<GetBuzzDetailResponse>

    @Headers("Accept: application/json")
    @PUT("shouts")
    fun updateBuzz(@Body request: EditBuzzRequest): Call<EditBuzzResponse>

    /**
     * Deleting a shout comment sends a CommentRequest, while updatePostbuzz and postBuzzComment
     * each use their own request models.
     */
    @HTTP(method = "DELETE", path = "shouts/comment", hasBody = true)
    @Headers("Accept: application/json")
    fun deleteShoutComment(@Body request: CommentRequest?): Call<PostCommentResponse>

    @Headers("Accept: application/json")
    @PUT("shouts/comment")
    fun updatePostbuzz(@Body request: UpdateCommentOnBuzzRequest?): Call<PostCommentResponse>

    @Headers("Accept: application/json")
    @POST("contact_request")
    fun requestContact(@Body request: ContactRequest): Call<Status>

    /**
     * Returns a full LoginResponse, whereas updateProfilePic below returns only a Status.
     */
    @Headers("Accept: application/json")
    @PUT("profile")
    fun updateProfile(@Body request: UpdateProfileRequest): Call<LoginResponse>

    @Headers("Accept: application/json")
    @PUT("profile/profile_pic")
    fun updateProfilePic(@Body request: UpdateProfilePicRequest): Call<Status>

    /**
     * Posts a RequestVerifyOTP under the profile route and reads only a Status.
     */
    @Headers("Accept: application/json")
    @POST("profile/otpVerify")
    fun verifyOTP(@Body request: RequestVerifyOTP): Call<Status>

    /**
     * Both this POST and the GET in getAllListsBookmarked decode into SavedListCategoryResponse,
     * so one screen can feed either reply to the same code.
     */
    @POST("list_bookmark/list")
    @Headers("Accept: application/json")
    fun getCategoryListBookmarked(@Body request: SavedListCategoryRequest): Call<SavedListCategoryResponse>

    /**
     * Any null query among profile_id, page and search_text is omitted from the URL.
     */
    @HTTP(method = "GET", path = "list_bookmark/profilereview")
    @Headers("Accept: application/json")
    fun getAllListsBookmarked(@Query("profile_id") profile_id: String?,
                           @Query("page") page: Int?,
                           @Query("search_text") searchText: String?): Call<SavedListCategoryResponse>

    /**
     * pageNumber defaults to 1, so Kotlin callers that leave it out request page 1. The value is a
     * non-null Int and is therefore always sent. A null search_text or lat_long is dropped.
     */
    @HTTP(method = "GET", path = "posts")
    @Headers("Accept: application/json")
    fun getSearchRecommendation(@Query("search_text") text: String?,
                                @Query("category") category: Int?,
                                @Query("page") pageNumber: Int = 1,
                                @Query("lat_long") lat: String?): Call<SearchRecommendationResponse>

    /**
     * Same posts route and query set as getSearchRecommendation, decoded into
     * SearchExternalAddItemResponse instead.
     */
    @HTTP(method = "GET", path = "posts")
    @Headers("Accept: application/json")
    fun getExternalSearchCreateList(@Query("search_text") text: String?,
                                    @Query("category") category: Int?,
                                    @Query("page") pageNumber: Int = 1,
                                    @Query("lat_long") lat: String?): Call<SearchExternalAddItemResponse>

    /**
     * Unlike the two searches above, year is a non-null Int, so a year value is always present in
     * the query.
     */
    @HTTP(method = "GET", path = "posts")
    @Headers("Accept: application/json")
    fun getAdvanceSearch(@Query("search_text") text: String?,
                         @Query("category") category: Int?,
                         @Query("page") pageNumber: Int = 1,
                         @Query("lat_long") lat: String?,
                         @Query("year") year: Int): Call<SearchRecommendationResponse>

    @POST("save_search")
    @Headers("Accept: application/json")
    fun saveAdvanceSearch(@Body request: SaveAdvanceSearchRequest): Call<SaveAdvanceSearchResponse>

    /**
     * The recommendation route covers read, create, update and delete. saveRating and updateRating
     * send the same SaveRatingRequest and differ only by POST versus PUT.
     */
    @GET("recommendation")
    @Headers("Accept: application/json")
    fun getRating(@Query("referenceid") referenceid: String?): Call<GetRatingResponse>

    @POST("recommendation")
    @Headers("Accept: application/json")
    fun saveRating(@Body request: SaveRatingRequest): Call<RatingResponse>

    @PUT("recommendation")
    @Headers("Accept: application/json")
    fun updateRating(@Body request: SaveRatingRequest): Call<RatingResponse>

    @HTTP(method = "DELETE", path = "recommendation", hasBody = true)
    @Headers("Accept: application/json")
    fun deleteRating(@Body request: DeleteRatingRequest): Call<RatingResponse>

    /**
     * list_shouts offers POST, GET, PUT and DELETE. Create and edit send the same request model
     * and read CommentAddShoutsResponse.
     */
    @POST("list_shouts")
    @Headers("Accept: application/json")
    fun adminListCommentAddShouts(@Body request: AdminListComentAddShoutsRequest): Call<CommentAddShoutsResponse>

    /**
     * Paged by page, with list_id choosing the list; null values are omitted.
     */
    @GET("list_shouts")
    @Headers("Accept: application/json")
    fun adminListGetShoutsList(@Query("list_id") listId: String?,
                               @Query("page") page: Int?): Call<GetShoutsListResponse>

    @PUT("list_shouts")
    @Headers("Accept: application/json")
    fun adminListCommentEditShoutsList(@Body request: AdminListComentAddShoutsRequest): Call<CommentAddShoutsResponse>

    @HTTP(method = "DELETE", path = "list_shouts")
    @Headers("Accept: application/json")
    fun adminListDeleteShoutsList(@Query("list_shout_id") listShoutId: String?): Call<Status>

    /**
     * CollectionRequest is the body for many explore, posts and bookmark routes in this interface;
     * each route reads it into its own response model.
     */
    @POST("explore/all_time_greatest")
    @Headers("Accept: application/json")
    fun getAllTimeGreatest(@Body request: CollectionRequest): Call<ResponseReview>

    @GET("badges/badgesScreen")
    @Headers("Accept: application/json")
    fun getBadges(@Query("id") id: String?): Call<BadgeResponse>

    /**
     * Four optional queries narrow the badge; any that is null is left out of the URL.
     */
    @GET("badges/recommendationBadgeDetail")
    @Headers("Accept: application/json")
    fun getBadgeDetails(@Query("id") id: String?,
                        @Query("type") type: Int?,
                        @Query("badgetype") badgetype: Int?,
                        @Query("badgeCount") badgeCount: Int?): Call<BadgeDetailResponse>

    /**
     * Country badge detail is paged; getCityBadges below takes the same query names and returns a
     * CityResponse.
     */
    @GET("badges/countryBadgeDetail")
    @Headers("Accept: application/json")
    fun getCountryBadges(@Query("id") id: String?,
                         @Query("page") page: Int?): Call<BadgesDetailsResponse>

    @GET("badges/cityBadgeDetail")
    @Headers("Accept: application/json")
    fun getCityBadges(@Query("id") id: String?,
                      @Query("page") page: Int?): Call<CityResponse>

    /**
     * The user id is sent under the query name id, with optional page and type.
     */
    @HTTP(method = "GET", path = "badges/AllRecommendationBadges")
    @Headers("Accept: application/json")
    fun getRecommendationBadges(@Query("id") userID: String?,
                                @Query("page") page: Int?,
                                @Query("type") type: Int?): Call<BadgesDetailsResponse>

    /**
     * The Kotlin parameter named id is sent as the badge_type query.
     */
    @GET("badges/CountryCityBadgeData")
    @Headers("Accept: application/json")
    fun getCountryCityBadgeDetails(@Query("badge_type") id: Int?,
                                   @Query("name") name: String?): Call<CountryCityBAdgeDetailResponse>

    /**
     * getBookMarksMap is overloaded, and Kotlin picks the version by argument type. Together with
     * getBookMarksValueForList and getBookMarks, four declarations post to bookmark/list and read
     * the reply as ResponseSavedMap, FoodDrinkCarouselResponse, SearchItemResponse or
     * ResponseReview.
     */
    @POST("bookmark/list")
    @Headers("Accept: application/json")
    fun getBookMarksMap(@Body request: CollectionRequest): Call<ResponseSavedMap>

    @POST("bookmark/list")
    @Headers("Accept: application/json")
    fun getBookMarksMap(@Body request: FoodDrinkCarouselRequest): Call<FoodDrinkCarouselResponse>

    @POST("bookmark/list")
    @Headers("Accept: application/json")
    fun getBookMarksValueForList(@Body request: CollectionRequest): Call<SearchItemResponse>

    /**
     * The block route lists with GET, unblocks with PUT and an UnblockUserRequest, and blocks with
     * POST and a FollowRequest.
     */
    @GET("block")
    @Headers("Accept: application/json")
    fun getBlockUsers(@Query("page") page: Int?): Call<ResponseBlockUsers>

    @PUT("block")
    @Headers("Accept: application/json")
    fun unBlockUser(@Body request: UnblockUserRequest): Call<Status>

    @POST("block")
    @Headers("Accept: application/json")
    fun blockUser(@Body request: FollowRequest): Call<FollowResponse>

    /**
     * getReviewReplyList, getBookmarkCommentList and getBuzzReplyList all decode into
     * ResponseReplyCommentsList; they differ in route and in the id query they send.
     */
    @GET("comment")
    @Headers("Accept: application/json")
    fun getReviewReplyList(@Query("recommendation_id") recommendationId: String?): Call<ResponseReplyCommentsList>

    @GET("bookmark/comment")
    @Headers("Accept: application/json")
    fun getBookmarkCommentList(@Query("bookmark_id") bookmarkId: String?): Call<ResponseReplyCommentsList>

    /**
     * page and distance_calculator are non-null Ints and are always sent, while a null lat_long,
     * search_text or profile_id is dropped.
     */
    @HTTP(method = "GET", path = "bookmark/profilereview")
    @Headers("Accept: application/json")
    fun getLatestBookmarks(@Query("profile_id") profileId: String?,
                           @Query("page") page: Int,
                           @Query("lat_long") lat: String?,
                           @Query("distance_calculator") distanceCalculator: Int,
                           @Query("search_text") searchText: String?): Call<LatestRecommendationsResponse>

    /**
     * Same query layout as getLatestBookmarks without search_text, against the recommendation
     * route.
     */
    @HTTP(method = "GET", path = "recommendation/profilereview")
    @Headers("Accept: application/json")
    fun getLatestRecommendations(@Query("profile_id") profileId: String?,
                                 @Query("page") page: Int,
                                 @Query("lat_long") lat: String?,
                                 @Query("distance_calculator") distanceCalculator: Int): Call<LatestRecommendationsResponse>

    /**
     * Overloads getReviews: this GET takes three query values, while the one-argument version
     * posts a CollectionRequest to recommendation/reviewlist and reads a ResponseReview.
     */
    @HTTP(method = "GET", path = "posts/reviews")
    @Headers("Accept: application/json")
    fun getReviews(@Query("post_id") posdId: String?,
                   @Query("friends") friends: Int?,
                   @Query("page_no") pageNo: Int?): Call<ResponseAllReviews>

    /**
     * Takes the same queries as getReviews and reads the same ResponseAllReviews, from
     * posts/shouts.
     */
    @HTTP(method = "GET", path = "posts/shouts")
    @Headers("Accept: application/json")
    fun getShouts(@Query("post_id") posdId: String?,
                  @Query("friends") friends: Int?,
                  @Query("page_no") pageNo: Int?): Call<ResponseAllReviews>

    @HTTP(method = "GET", path = "shouts/comment")
    @Headers("Accept: application/json")
    fun getBuzzReplyList(@Query("shout_id") recommendationId: String?): Call<ResponseReplyCommentsList>

    /**
     * The search text is placed in the path and percent-encoded by Retrofit, so "new york" on page
     * 1 becomes network/search/new%20york/1. A null page fails the Call.
     */
    @HTTP(method = "GET", path = "network/search/{text}/{page_no}")
    @Headers("Accept: application/json")
    fun getSeachResult(@Path("text") text: String,
                        @Path("page_no") page: Int?): Call<SearchResponse>

    /**
     * Shares the route with getFollowerByUser; search_text is added as a query and dropped when
     * null.
     */
    @HTTP(method = "GET", path = "network/follow_list/{user_id}/{page_no}")
    @Headers("Accept: application/json")
    fun getSearchFollowerByUser(@Path("user_id") userid: String,
                                @Path("page_no") id: Int?,
                                @Query("search_text") query: String?): Call<SearchResponse>

    @HTTP(method = "GET", path = "network/following_list/{user_id}/{page_no}")
    @Headers("Accept: application/json")
    fun getSearchFollowingByUser(@Path("user_id") userid: String,
                                 @Path("page_no") id: Int?,
                                 @Query("search_text") query: String?): Call<SearchResponse>

    /**
     * Same share/{}/{} path shape as getPostShareLink but decoded into DeepLinkResponse. A null
     * type fails the Call because it fills a path segment.
     */
    @HTTP(method = "GET", path = "share/{post_id}/{type}")
    @Headers("Accept: application/json")
    fun getPostDeepLink(@Path("post_id") userId: String,
                        @Path("type") type: Int?): Call<DeepLinkResponse>

    @GET("share/{postId}/{category}")
    @Headers("Accept: application/json")
    fun getPostShareLink(@Path("postId") postId: String,
                         @Path("category") category: Int?): Call<ShareLinkResponse>

    /**
     * share/profile/{id} reads a DeepLinkResponse for a profile id.
     */
    @GET("share/profile/{id}")
    @Headers("Accept: application/json")
    fun getProfileDeepLink(@Path("id") userId: String): Call<DeepLinkResponse>

    /**
     * Settings toggles are sent as PUT with a request model and answered with a matching response
     * model.
     */
    @PUT("settings/update_push_status")
    @Headers("Accept: application/json")
    fun pushNotification(@Body request: PushNotificationRequest):
            Call<PushNotificationResponse>

    @PUT("settings/private_account")
    @Headers("Accept: application/json")
    fun privateAccount(@Body request: PrivateAccountRequest):
            Call<PrivateAccountResponse>

    @GET("get_contact_category")
    @Headers("Accept: application/json")
    fun getContactCategories(): Call<ContactCategoriesResponse>

    @GET("faqs")
    @Headers("Accept: application/json")
    fun getFaqs(): Call<FaqResponse>

    /**
     * Sends the device's update token request with PUT and reads only a Status.
     */
    @Headers("Accept: application/json")
    @PUT("update_device")
    fun updateToken(@Body request: UpdateTokenRequest): Call<Status>

    /**
     * Carries no Accept header and takes no parameters.
     */
    @GET("country-codes")
    fun fetchCountryWithCode(): Call<CountryCodeWithNameResponse>

    /**
     * Same route as getTagsForSuperCommunity; this one sends only search_text, which is dropped
     * when null.
     */
    @GET("friendsForTag")
    @Headers("Accept: application/json")
    fun getTags(@Query("search_text") searchText: String?): Call<SearchTagResponse>

    @GET("community_feedback/popup")
    @Headers("Accept: application/json")
    fun joinNowSuperCommunityStatus(@Query("user_id") userID:String?): Call<LoginResponse>

    /**
     * community_feedback is a non-null Int and is always present, unlike search_text.
     */
    @GET("friendsForTag")
    @Headers("Accept: application/json")
    fun getTagsForSuperCommunity(@Query("search_text") searchText: String?,
                                 @Query("community_feedback") communityFeedback: Int): Call<SearchTagResponse>

    /**
     * The parameter named category is sent as the page_no query, and postId as post_id.
     */
    @GET("posts/combine_review_shout")
    @Headers("Accept: application/json")
    fun getShoutsRatingsCombine(@Query("page_no") category: Int?, @Query("post_id") postId: String?): Call<ReviewTabListResponse>

    /**
     * PUT without a body; Retrofit sends an empty request body.
     */
    @PUT("settings/update_batch_count")
    @Headers("Accept: application/json")
    fun updateNotificationCount(): Call<Status>

    /**
     * Same query binding as getShoutsRatingsCombine, where category fills page_no, but it reads
     * BuzzTabListResponse.
     */
    @GET("posts/more_shouts")
    @Headers("Accept: application/json")
    fun getMoreShouts(@Query("page_no") category: Int?, @Query("post_id") postId: String?): Call<BuzzTabListResponse>

    /**
     * recommendation/reviewlist is posted with a SearchItemRequest here and with a
     * CollectionRequest by getReviews and getReviewsMap, each reading a different model.
     */
    @POST("recommendation/reviewlist")
    @Headers("Accept: application/json")
    fun addSearchedItemsFood(@Body request: SearchItemRequest): Call<SearchItemResponse>

    @POST("user_list/add_more_posts")
    @Headers("Accept: application/json")
    fun updateList(@Body request: AddItemRequest): Call<Status>

    /**
     * The parameter named postId is sent as the listId query.
     */
    @GET("lists/shareList")
    @Headers("Accept: application/json")
    fun getListShareLink(@Query("listId") postId: String?,
                         @Query("category")category:Int?): Call<ShareLinkResponse>

    @Headers("Accept: application/json")
    @POST("posts/new_session")
    fun getFindTVShowNewSeasons(@Body request: CollectionRequest): Call<NewSeasonsResponse>

    /**
     * Same route as getOnBoardingRateScreenItems, which sends a RatingScreenSuggestionRequest and
     * reads a PostListResponse instead.
     */
    @Headers("Accept: application/json")
    @POST("tutorial/onboardingSuggestions")
    fun addSuggestedList(@Body request: SearchItemRequest): Call<SearchItemResponse>

    @Headers("Accept: application/json")
    @PUT("settings/update_distance_unit")
    fun updateDistanceUnit(@Body request: DistanceUnitRequest): Call<DistanceUnitResponse>

    @Headers("Accept: application/json")
    @PUT("profile/tutorialRead")
    fun readTutorial(@Body request: TutorialReadRequest): Call<TutorialReadResponse>

    /**
     * The body is a CategoryImagesResponse, the model that getCategoryImages returns, so a fetched
     * category set can be sent back as is.
     */
    @Headers("Accept: application/json")
    @PUT("profile/muteCategories")
    fun muteFeedCategories(@Body request: CategoryImagesResponse): Call<Status>

    /**
     * POST with no body, answered with a LoginResponse.
     */
    @POST("mixpanel_events/app_open")
    @Headers("Accept: application/json")
    fun registerAppOpen(): Call<LoginResponse>

    /**
     * The page is a path segment, so a null page fails the Call; page 2 becomes notification/2.
     */
    @GET("notification/{page_no}")
    @Headers("Accept: application/json")
    fun getNotificationsList(@Path("page_no") id: Int?): Call<NotificationsResponse>

    /**
     * category fills the page_no query and postId the postId query.
     */
    @GET("posts/more_lists")
    @Headers("Accept: application/json")
    fun getFeaturesList(@Query("page_no") category: Int?, @Query("postId") postId: String?): Call<FeatureData>

    @Headers("Accept: application/json")
    @POST("user_list/search")
    fun addSearchedItems(@Body request: SearchItemRequest): Call<SearchItemResponse>

    @POST("tutorial/savePreferenceGenre")
    @Headers("Accept: application/json")
    fun saveGenres(@Body request: SaveGenreRequest): Call<Status>

    /**
     * user_list is created with POST, deleted with DELETE and edited with PUT.
     */
    @Headers("Accept: application/json")
    @POST("user_list")
    fun addNewList(@Body request: AddListRequest): Call<AddListResponse>

    /**
     * The delete carries only query values; a null listID or userID leaves that key out of the
     * URL.
     */
    @Headers("Accept: application/json")
    @DELETE("user_list")
    fun deleteList(@Query("list_id") listID: String?, @Query("user_id") userID: String?): Call<Status>

    @Headers("Accept: application/json")
    @PUT("user_list")
    fun editList(@Body request: EditListRequest): Call<Status>

    @POST("lists/randomAdminList")
    @Headers("Accept: application/json")
    fun getLatestList(@Body request: LatestListRequest): Call<LatestListResponse>

    @GET("explore/locked_carousel_data")
    @Headers("Accept: application/json")
    fun getLockedCaroselData(): Call<CarouselLockedResponse>

    /**
     * A null userId omits the query.
     */
    @GET("lists/userTrendingCategoryLanguages")
    @Headers("Accept: application/json")
    fun getTrendingLanguage(@Query("userId") userId: String?): Call<TrendingLanguageResponse>

    @PUT("lists/TrendingCategoryLanguages")
    @Headers("Accept: application/json")
    fun updateTrendingLanguage(@Body request: UpdateTrendingLanguageRequest): Call<UpdateTrendingLangaugeResponse>

    /**
     * Decoded into a Gson JsonObject rather than a model, so callers read fields by name. It has
     * no Accept header, and text fills a single path segment.
     */
    @HTTP(method = "GET", path = "json/{text}")
    fun getLocationOnIPBasis(@Path("text") text: String): Call<JsonObject>

    /**
     * City guide ranking reads the same BadgesDetailsResponse as the country and recommendation
     * badge lists, with cityName, page and id as optional queries.
     */
    @HTTP(method = "GET", path = "badges/cityGuideRankDetails")
    @Headers("Accept: application/json")
    fun getCityGuideRank(@Query("cityName") cityName: String?,
                         @Query("page") page: Int?,
                         @Query("id") id: String?): Call<BadgesDetailsResponse>

    /**
     * getGenre and getCuisine both read ResponseGenreCuisine, with type as an optional query.
     */
    @HTTP(method = "GET", path = "posts/genre")
    @Headers("Accept: application/json")
    fun getGenre(@Query("type") type: Int?): Call<ResponseGenreCuisine>

    @GET("posts/genreWithPicture")
    @Headers("Accept: application/json")
    fun getGenreFilters(@Query("type") type: Int?): Call<GenreFilterResponse>

    @HTTP(method = "GET", path = "posts/new_cuisine")
    @Headers("Accept: application/json")
    fun getCuisine(@Query("type") type: Int?): Call<ResponseGenreCuisine>

    /**
     * getCuisinesTag, getBookGenreCuisinesTag, searchCuisines and searchBookGenreCuisines all
     * decode into CuisinesResponse.
     */
    @HTTP(method = "GET", path = "posts/showCuisine")
    @Headers("Accept: application/json")
    fun getCuisinesTag(@Query("category") category: Int?): Call<CuisinesResponse>

    /**
     * Same POST and request model as trendingListDetailMap; only the response model differs.
     */
    @POST("lists")
    @Headers("Accept: application/json")
    fun trendingListDetail(@Body request: TrendingListDetailRequest): Call<TrendingListDetailResponse>

    @Headers("Accept: application/json")
    @POST("lists")
    fun trendingListDetailMap(@Body request: TrendingListDetailRequest): Call<TrendingListDetailMap>

    /**
     * Nullable body; a null request fails the Call.
     */
    @POST("lists/adminList")
    @Headers("Accept: application/json")
    fun getTrendingList(@Body request: CollectionRequest?): Call<TrendingListResponse>

    @POST("explore")
    @Headers("Accept: application/json")
    fun getTrendingNow(@Body request: CollectionRequest): Call<TrendingNowResponse>

    /**
     * The people_page routes return one response model each and are paged by an optional page
     * query, except the big carousel, which takes no parameters.
     */
    @GET("people_page/people_big_crousel")
    @Headers("Accept: application/json")
    fun getFindPeopleBigCarousel(): Call<PeopleBigCarouselResponse>

    @GET("people_page/category_raters")
    @Headers("Accept: application/json")
    fun getFindPeopleCategoryRaters(@Query("page") page: Int?,
                                    @Query("category") category: Int?): Call<PeopleCategoryRatersResponse>

    @GET("people_page/cool_profile")
    @Headers("Accept: application/json")
    fun getFindPeopleCoolProfiles(@Query("page") page: Int?): Call<PeopleCoolProfilesResponse>

    /**
     * tastemaker_type is optional and dropped when null.
     */
    @GET("people_page/tastemaker")
    @Headers("Accept: application/json")
    fun getFindPeopleGetTasteMakers(@Query("page") page: Int?,
                                    @Query("tastemaker_type") tasteMakerType: Int?): Call<PeopleTasteMakerResponse>

    @GET("people_page/popular_profile")
    @Headers("Accept: application/json")
    fun getFindPeoplePopularProfiles(@Query("page") page: Int?): Call<PeoplePopularProfilesResponse>

    /**
     * Same query names as getFindPeopleCategoryRaters, under get_friends instead of people_page.
     */
    @GET("get_friends/category_raters")
    @Headers("Accept: application/json")
    fun getTopRatersCategory(@Query("page") page: Int?,
                             @Query("category") category: Int?): Call<TopRatersCategoryResponse>

    /**
     * Three declarations send GET searchdata with the same title, type and lat_long queries and
     * read PredictiveSearchResponse, PostListResponse or SearchResponseData.
     */
    @HTTP(method = "GET", path = "searchdata")
    @Headers("Accept: application/json")
    fun getPredictiveSearch(@Query("title") text: String?,
                            @Query("type") category: Int?,
                            @Query("lat_long") lat: String?): Call<PredictiveSearchResponse>

    @HTTP(method = "GET", path = "searchdata")
    @Headers("Accept: application/json")
    fun getPredictiveSearchForOnboarding(@Query("title") text: String?,
                                         @Query("type") category: Int?,
                                         @Query("lat_long") lat: String?): Call<PostListResponse>

    @HTTP(method = "GET", path = "searchdata")
    @Headers("Accept: application/json")
    fun getSearch(@Query("title") text: String?,
                  @Query("type") category: Int?,
                  @Query("lat_long") lat: String?): Call<SearchResponseData>

    /**
     * Posts the selected categories under tutorial and reads a PostCategoryResponse.
     */
    @Headers("Accept: application/json")
    @POST("tutorial/getPosts")
    fun threePosts(@Body postCategoryRequest: PostCategoryRequest): Call<PostCategoryResponse>

    @Headers("Accept: application/json")
    @POST("tutorial/onboardingSuggestions")
    fun getOnBoardingRateScreenItems(@Body request: RatingScreenSuggestionRequest): Call<PostListResponse>

    /**
     * Three declarations post a PreSuggestionRequest to preSearchItem. getPreSuggestionForFood and
     * getPreSuggestionSavedForFood have identical signatures and build identical requests.
     */
    @Headers("Accept: application/json")
    @POST("searchdata/preSearchItem")
    fun getPreSuggestion(@Body request: PreSuggestionRequest): Call<PredictiveSearchResponse>

    @Headers("Accept: application/json")
    @POST("searchdata/preSearchItem")
    fun getPreSuggestionForFood(@Body request: PreSuggestionRequest): Call<SearchItemResponse>

    @Headers("Accept: application/json")
    @POST("searchdata/preSearchItem")
    fun getPreSuggestionSavedForFood(@Body request: PreSuggestionRequest): Call<SearchItemResponse>

    /**
     * Overloads getCategoryImages, and Kotlin picks by arity: this one posts a body to
     * savePreferenceCategory, while the no-argument one sends a GET to tutorial/getCategoryImages.
     * savedPreferenceCategory posts to the same route with its own models.
     */
    @Headers("Accept: application/json")
    @POST("tutorial/savePreferenceCategory")
    fun getCategoryImages(@Body request: CategoryImagesResponse): Call<CategoryImagesResponse>

    @Headers("Accept: application/json")
    @POST("tutorial/savePreferenceCategory")
    fun savedPreferenceCategory(@Body savedPreferenceRequest: SavedPreferenceRequest): Call<SavedPreferenceResponse>

    /**
     * PUT without a body; Retrofit sends an empty body.
     */
    @Headers("Accept: application/json")
    @PUT("tutorial/completeProfileButton")
    fun completeProfileOnBoarding(): Call<CompleteProfileResponse>

    @Headers("Accept: application/json")
    @POST("explore/friends")
    fun getFromFriends(@Body request: CollectionRequest): Call<FromFriendsResponse>

    @Headers("Accept: application/json")
    @POST("explore/recommender")
    fun getMSBRecommendation(@Body request: RecommendationDataRequest): Call<RecommendationResponse>

    @GET("tutorial/getCategoryImages")
    @Headers("Accept: application/json")
    fun getCategoryImages(): Call<CategoryImagesResponse>

    /**
     * lat and lng are Double? queries and are omitted when null. getMSBPostList uses the same
     * route with a language query instead.
     */
    @GET("tutorial/getCategoryList")
    @Headers("Accept: application/json")
    fun getPostList(@Query("page") page: Int?,
                    @Query("type") type: Int?,
                    @Query("lat") lat: Double?,
                    @Query("lng") lng: Double?): Call<PostListResponse>

    @GET("tutorial/getCategoryList")
    @Headers("Accept: application/json")
    fun getMSBPostList(@Query("page") page: Int?,
                       @Query("type") type: Int?,
                       @Query("language") languageList: String?): Call<PostListResponse>

    /**
     * newGetCategoryList takes its filters in a RateScreenOnBoardingRequest body instead of
     * queries and reads the same PostListResponse.
     */
    @Headers("Accept: application/json")
    @POST("tutorial/newGetCategoryList")
    fun getCategoryList(@Body request: RateScreenOnBoardingRequest):Call<PostListResponse>

    /**
     * PUT without a body; the reply is only a Status.
     */
    @PUT("profile/deleteAccount")
    @Headers("Accept: application/json")
    fun deleteAccount(): Call<Status>

    @Headers("Accept: application/json")
    @PUT("profile/email_update")
    fun updateEmail(@Body request: UpdateEmailRequest): Call<ResponseUpdateEmail>

    @Headers("Accept: application/json")
    @POST("lists/trendingList")
    fun trendingListDetailsNew(@Body request: TrendingDetailsRequest): Call<TrendingDetailsResponse>

    @POST("explore/latest_lists")
    @Headers("Accept: application/json")
    fun getLatestListCarousel(@Body request: FindLatestListRequest): Call<FindLatestListResponse>

    /**
     * Three optional counts are sent as queries, and any null one is dropped.
     */
    @GET("explore/friend_recommendations")
    @Headers("Accept: application/json")
    fun getInspiredByCarousel(@Query("category") category: Int?,
                              @Query("friends_count") friendsCount: Int?,
                              @Query("taste_maker_count") tasteMakerCount: Int?): Call<FindGetInspiredByResponse>

    @Headers("Accept: application/json")
    @POST("explore/picked_for_you")
    fun getPickedForYouCarousel(@Body request: FindPickedForYouRequest): Call<FindPickedForYouResponse>

    @Headers("Accept: application/json")
    @POST("explore/random_list_crousel")
    fun randomListCarousel(@Body requestFind: FindRandomCarouselRequest): Call<FindRandomCarouselResponse>

    /**
     * The explore carousel routes each pair a request model with a response model; the route names
     * the carousel.
     */
    @Headers("Accept: application/json")
    @POST("explore/big_carousel")
    fun getCarouselItems(@Body request: CarouselItemsRequest): Call<CarouselItemsResponse>

    /**
     * FoodDrinkCarouselResponse is also the reply model for one getBookMarksMap overload and for
     * getReviewsMap.
     */
    @Headers("Accept: application/json")
    @POST("explore/food_drink_find")
    fun getFoodDrinkCarouselData(@Body request: FoodDrinkCarouselRequest):
            Call<FoodDrinkCarouselResponse>

    @Headers("Accept: application/json")
    @POST("explore/food_drink_list")
    fun getFoodDrinkListCarouselData(@Body request: FoodDrinkListRequest):
            Call<FoodDrinkListResponse>

    @Headers("Accept: application/json")
    @POST("explore/monthly_tag_list")
    fun getNewToStreamingCarousel(@Body request: FindNewToStreamingRequest):
            Call<FindNewToStreamingResponse>

    /**
     * Takes the shared CollectionRequest rather than a carousel-specific request.
     */
    @Headers("Accept: application/json")
    @POST("explore/picked_for_you_trending")
    fun getPickedForYouTrendingFindSection(@Body request: CollectionRequest): Call<PickedForYouTrendingResponse>

    @Headers("Accept: application/json")
    @POST("explore/food_drinks_big_carousel")
    fun getFoodDrinkBigCarouselData(@Body request: FoodDrinkBigCarouselRequest):
            Call<FoodDrinkBigCarouselResponse>

    /**
     * customers/{customerId} resolves against the same base URL as the other routes. It carries no
     * Accept header and is decoded into PeopleCategoryRatersResponse.
     */
    @GET("customers/{customerId}")
    fun getUserPhoneDetails(@Path("customerId") customerId: String,
                            @Query("category") category: Int?): Call<PeopleCategoryRatersResponse>

    /**
     * This POST goes to a caller-supplied URL. It is decoded into the same model as
     * getPhoneContactsOnDrarorex.
     */
    @Headers("Accept: application/json")
    @POST
    fun sendInvitation(@Body request: InviteMobile, @Url url: String): Call<PhoneContactDrarorexResponse>

    /**
     * POST to a caller-supplied address with a VerifyMobileRequest body.
     */
    @POST
    @Headers("Accept: application/json")
    fun saveMobileToServer(@Body request: VerifyMobileRequest, @Url url: String):
            Call<VerifyMobileResponse>

    /**
     * GET to a caller-supplied address with no Accept header.
     */
    @GET
    fun getInviteUserPhoneDetails(@Url url: String): Call<ChooseLoginUserPhoneDetail>

    /**
     * posts, explore/find, explore/friends_favourite and bookmark/list each take a
     * CollectionRequest; most of them read a ResponseReview.
     */
    @POST("posts")
    @Headers("Accept: application/json")
    fun getPosts(@Body request: CollectionRequest): Call<ResponseReview>

    @Headers("Accept: application/json")
    @POST("explore/find")
    fun getFindNowData(@Body request: CollectionRequest): Call<FindNowResponse>

    /**
     * type is optional and dropped when null.
     */
    @Headers("Accept: application/json")
    @GET("posts/languages")
    fun getLanguages(@Query("type") type: Int?): Call<LanguagesResponse>

    @Headers("Accept: application/json")
    @POST("bookmark/list")
    fun getBookMarks(@Body request: CollectionRequest): Call<ResponseReview>

    @Headers("Accept: application/json")
    @POST("explore/friends_favourite")
    fun getEatAndDrinks(@Body request: CollectionRequest): Call<ResponseReview>

    @Headers("Accept: application/json")
    @POST("recommendation/reviewlist")
    fun getReviews(@Body request: CollectionRequest): Call<ResponseReview>

    @Headers("Accept: application/json")
    @POST("recommendation/reviewlist")
    fun getReviewsMap(@Body request: CollectionRequest): Call<FoodDrinkCarouselResponse>

    /**
     * PUT submissions that reply with a Status only.
     */
    @PUT("posts/bookGenre")
    @Headers("Accept: application/json")
    fun submitBookGenreCuisines(@Body request: AddBookGenreRequest): Call<Status>

    @PUT("posts/cuisine")
    @Headers("Accept: application/json")
    fun submitCuisines(@Body request: CuisineRequest): Call<Status>

    /**
     * Nullable body; null fails the Call.
     */
    @POST("report/shout")
    @Headers("Accept: application/json")
    fun reportBuzz(@Body request: ReportBuzzRequest?): Call<ReportBuzzResponse>

    /**
     * category and searchValue are optional queries.
     */
    @Headers("Accept: application/json")
    @GET("posts/searchBookGenre")
    fun searchBookGenreCuisines(@Query("category") category: Int?,
                                @Query("searchValue") searchValue: String?): Call<CuisinesResponse>

    @Headers("Accept: application/json")
    @GET("posts/searchCuisine")
    fun searchCuisines(@Query("category") category: Int?,
                       @Query("searchValue") searchValue: String?): Call<CuisinesResponse>

    /**
     * Saving and loading streaming filters each use their own request model.
     */
    @Headers("Accept: application/json")
    @POST("posts/savePreferenceStreamingServicesNew")
    fun saveStreamingFilters(@Body request: SaveStreamingRequest): Call<Status>

    @Headers("Accept: application/json")
    @POST("posts/getStreamingFiltersNew")
    fun getStreamingFilters(@Body request: StreamingFilterRequest): Call<GetStreamingFilterResponse>

    /**
     * Nullable body; null fails the Call.
     */
    @Headers("Accept: application/json")
    @POST("posts/checkStreamingService")
    fun streamingService(@Body request: StreamingServiceRequest?): Call<StreamingServiceResponse>

    /**
     * Call<Void> discards the response body, so callers see only the status through the Response.
     */
    @Headers("Accept: application/json")
    @GET("badges/update")
    fun updateBadges(): Call<Void>

    /**
     * Overloaded: this version sends only category. The two-argument version adds post_id, which
     * is omitted when null, so passing null there builds the same request as this one.
     */
    @GET("posts/showBookGenre")
    @Headers("Accept: application/json")
    fun getBookGenreCuisinesTag(@Query("category") category: Int?): Call<CuisinesResponse>

    @GET("posts/showBookGenre")
    @Headers("Accept: application/json")
    fun getBookGenreCuisinesTag(@Query("category") category: Int?,
                                @Query("post_id") posID: String?): Call<CuisinesResponse>

    /**
     * Reads a ReminderResponse for the given id; a null id drops the query.
     */
    @GET("lists/ratingBookmarkCheck")
    @Headers("Accept: application/json")
    fun getReminderText(@Query("id") id: String?): Call<ReminderResponse>

    /**
     * Posts the shared CollectionRequest and reads an ActorDeepDiveResponse.
     */
    @Headers("Accept: application/json")
    @POST("posts/getCreditsByPerson")
    fun getActorDeepDiveDetails(@Body request: CollectionRequest): Call<ActorDeepDiveResponse>

    /**
     * Posts an ActorDeepDiveBranchLinkRequest and reads its paired response model.
     */
    @Headers("Accept: application/json")
    @POST("posts/generatePersonBranchLink")
    fun getActorDeepDiveBranchLink(@Body request: ActorDeepDiveBranchLinkRequest):
            Call<ActorDeepDiveBranchLinkResponse>
}
