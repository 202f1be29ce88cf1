/*
 * Builds every server address from SERVER. API paths go under rootjavaUrl (SERVER plus "hg/"), and
 * web pages sit directly under SERVER. The static fields are concatenated once when the class
 * loads. The methods call api, which reads rootjavaUrl on every call. A later change to
 * rootjavaUrl therefore reaches the methods but not the fields.
 */
package com.taldatec.cyj.cyj.net;

/**
 * 服务器地址。SERVER 是唯一的设置：运行后台（本机的 stubs/server）的地址和端口。
 */
public class HttpUrl {
	/**
	 * Every path is appended directly after this value, so it must end with a slash.
	 */
	public static final String SERVER = "http://127.0.0.1:8085/";

	/** 接口和图片的根路径 */
	public static String rootjavaUrl = SERVER + "hg/";
	/** 网页和图片的根路径 */
	public static String rootjava = SERVER;
	public static String rootPhpUrl = SERVER;
	public static String webroot = SERVER;

	/**
	 * Addresses ending in "?" expect the caller to append "key=value" pairs directly.
	 */
	public static String webArticelDetail = rootjavaUrl + "archines/getArticleDetail.do?";
	public static String webArticelDetailNew = rootjavaUrl + "job/getJobDetail.do?";
	/**
	 * The web pages are outside the "hg/" API prefix.
	 */
	public static String webvideoP3 = SERVER + "web/video.html?";
	public static String vipContent = SERVER + "web/vip.html";
	public static String UrlTestlit = rootjavaUrl + "exam/getExamList.do?";
	public static String UrlMyFootVideo = rootjavaUrl + "memberview/getViewList.do";
	public static String UrlPL = rootjavaUrl + "comment/saveComment.do";
	public static String Urlzan = rootjavaUrl + "archines/goodpost.do";
	public static String videoCollect = rootjavaUrl + "memberstow/save.do";
	/**
	 * Callers append their own query; MessageNotReadedFragment adds page, count, mid and hasview.
	 */
	public static String messageRead = rootjavaUrl + "msg/getMsgList.do";
	public static String shopcarList = rootjavaUrl + "memoperation/getMemberProdList.do";
	public static String favoriteFriend = rootjavaUrl + "friend/addFriend.do";
	public static String deleteFriend = rootjavaUrl + "friend/deleteFriend.do";
	public static String addFriendToBlack = rootjavaUrl + "friend/addToBlack.do";
	public static String removeFriendFromBlack = rootjavaUrl + "friend/removeFromBlack.do";
	public static String sendMsgToFriend = rootjavaUrl + "msg/sendMsg.do";

	/**
	 * Reads rootjavaUrl at call time, unlike the fields above.
	 */
	private static String api(String path) {
		return rootjavaUrl + path;
	}

	// 登录、注册、找回密码
	public static String LoginUrl() { return api("member/login.do"); }
	public static String sendVerifyCodeUrl() { return api("member/sendRegisterCode.do"); }
	public static String nextRegisterUser() { return api("member/nextRegister.do"); }
	public static String registerUser() { return api("member/register.do"); }
	public static String sendRetrieveCode() { return api("member/sendRetrieveCode.do"); }
	public static String verifRetrieveCode() { return api("member/verifyRetrieveCode.do"); }
	public static String retrieve() { return api("member/retrieve.do"); }
	public static String IndustryPccs() { return api("member/getIndustryPccs.do"); }
	public static String loginEx() { return api("member/getUserByOpenId.do"); }
	public static String createUserEx() { return api("member/createUserByOpenId.do"); }
	// 个人信息
	public static String updateUserPassWord() { return api("member/updatePassword.do"); }
	public static String updateUserDetail() { return api("member/updateUserDetail.do"); }
	/**
	 * mid and fileKey are placed in the query as given, without encoding. For example, mid "7" and
	 * fileKey "f" give ".../member/uploadFace.do?mid=7&fileKey=f".
	 */
	public static String updateUserDetail(String mid, String fileKey) {
		return api("member/uploadFace.do?mid=" + mid + "&fileKey=" + fileKey);
	}
	public static String userDetailInfo() { return api("member/getUserDetail.do"); }
	public static String exitApp() { return api("member/exitApp.do"); }
	public static String cityList() { return api("job/getCityList.do"); }
	// 首页
	public static String homeFrgViewPager() { return api("home/getViewPager.do"); }
	public static String homeFrgget4HotVideos() { return api("home/get4HotVideos.do"); }
	public static String homeFrgget4RecVideos() { return api("home/get4RecVideos.do"); }
	public static String homeFrgget2BusinessVideos() { return api("home/get2BusinessVideos.do"); }
	public static String homeFrggetRecVideos() { return api("home/getRecVideos.do"); }
	public static String homeFrggetRecruitments() { return api("home/getRecruitments.do"); }
	public static String home4BusinessRecruitment() { return api("home/get4BusinessRecruitment.do"); }
	public static String homeJobOther8() { return api("home/getJobOther8.do"); }
	public static String homeLive() { return api("home/getLive.do"); }
	public static String homeYugao() { return api("home/getYugao.do"); }
	public static String hotMore() { return api("home/hotMore.do"); }
	public static String RecMore() { return api("home/recMore.do"); }
	public static String BusinessMore() { return api("home/businessMore.do"); }
	// 视频
	public static String classifyVideos() { return api("video/classifyVideos.do"); }
	public static String getTypeByParent() { return api("video/getTypeByParent.do"); }
	public static String getSubTypeByType() { return api("video/getSubTypeByType.do"); }
	public static String getBussinessvideoTypeId() { return api("video/getBusinessVideoTypeId.do"); }
	public static String getByTeachers() { return api("video/getByTeachers.do"); }
	public static String getTeacherBook() { return api("video/getTeacherBook.do"); }
	public static String getSingleVideo() { return api("video/getSingleVideo.do"); }
	public static String getVideoDetail() { return api("video/getVideoDetail.do"); }
	public static String getVideoGroud() { return api("video/getVideoGroud.do"); }
	public static String getVideoAfterShake() { return api("video/getVideoAfterShake.do"); }
	/**
	 * This one and the next end in "?" so parameters can follow directly.
	 */
	public static String getVideoListPlayFrgTwo() { return api("video/getVideoListPlayFrgTwo.do?"); }
	public static String getVideoListPlayFrgThree() { return api("video/getVideoListPlayFrgThree.do?"); }
	public static String getVideocollectionGroudByTypeId() { return api("video/getVideoCollectionGroupByTypeId.do"); }
	/**
	 * Listed with the video calls but served under the member path.
	 */
	public static String getRecommendsById() { return api("member/getRecommendsById.do"); }
	// 搜索
	public static String searchAllInfo() { return api("search/searchAllInfo.do"); }
	public static String searchF1getAllArctypeName() { return api("search/getAllArctypeName.do"); }
	public static String searchFR1getVideosByTypeId() { return api("search/getVideosByTypeId.do"); }
	// 文章、动态
	public static String getArticalList() { return api("archines/getArticalList.do?"); }
	public static String archinesListByTag() { return api("archines/getListByTag.do"); }
	public static String joinActivity() { return api("activity/joinActivity.do"); }
	public static String saveCommunicate() { return api("communicate/saveCommunicate.do"); }
	public static String saveVote() { return api("vote/saveVote.do"); }
	// 好友
	public static String getFriendsPaginationByMid() { return api("friend/getFriendsByMid.do"); }
	public static String getFriendInfoDetailsByFid() { return api("friend/getFriendDetailByFid.do"); }
	public static String isFriend() { return api("friend/isFriend.do"); }
	// 购买、钱包
	public static String buyarchives() { return api("buy/buyArchives.do"); }
	public static String buyarchiveslist() { return api("buy/buyArchivesList.do"); }
	public static String getbuyarchives() { return api("buy/getBuyArchives.do"); }
	public static String getBillsPaginationByMid() { return api("bill/getBillsByMid.do"); }
	public static String getMemberStowbymid() { return api("memberstow/getStowByMid.do"); }
	public static String activatecard() { return api("moneycardrecord/activateCard.do"); }
	public static String getAllGoods() { return api("goods/getAllGoods.do"); }
	public static String buyGoods() { return api("goods/buyGoods.do"); }
	public static String getGongJuBaoList() { return api("memoperation/getGongJuBaoList.do"); }
}
