/*
 * Converts JSON response strings from the server into the app's entity objects and lists, reading
 * fields one by one with org.json and using Gson in one place. Most methods parse an envelope,
 * check its "state" field (usually only 0 goes on, some go on for anything but 1), then walk
 * "result" and build one entity per element in source order. get* reads throw JSONException when a
 * field is missing or has the wrong type, which aborts the whole result; opt* reads fall back to 0
 * or an empty string. Most list parsers return null on a non-matching state, but a few return an
 * empty list. Second-based timestamps pass through TimeStamp2Date, and image paths go through
 * CommonUtils.getInstance().getImgUrl or get an HttpUrl prefix.
 */
package com.taldatec.cyj.cyj.net;

import com.google.gson.Gson;
import com.taldatec.cyj.cyj.Entity.AnswerEntity;
import com.taldatec.cyj.cyj.Entity.ArticalEntity;
import com.taldatec.cyj.cyj.Entity.DynamicEntity;
import com.taldatec.cyj.cyj.Entity.GoodsEntity;
import com.taldatec.cyj.cyj.Entity.HomeFrgRecumentEntity;
import com.taldatec.cyj.cyj.Entity.HomeFrgVideoEntity;
import com.taldatec.cyj.cyj.Entity.HomeFrgViewpagerEntity;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.LiveEntity;
import com.taldatec.cyj.cyj.Entity.OurAcitivitiesEntity;
import com.taldatec.cyj.cyj.Entity.ProductEntity;
import com.taldatec.cyj.cyj.Entity.QuestionEntity;
import com.taldatec.cyj.cyj.Entity.SearchFrg1Entity;
import com.taldatec.cyj.cyj.Entity.SecondEntity;
import com.taldatec.cyj.cyj.Entity.TestEntity;
import com.taldatec.cyj.cyj.Entity.TsetListEntity;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.Entity.VideoParentEntity;
import com.taldatec.cyj.cyj.Entity.ZhifubaoEntity;
import com.taldatec.cyj.cyj.fragment.ArticalListImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jsonToEntity {
	/**
	 * Holds the JSONObject most recently parsed by jsonToUser. Each call replaces it, and no other
	 * method here reads it.
	 */
	private static JSONObject resultList; 
	/**
	 * Reads a bare user object with no state/result envelope. Every get* field must be present, or
	 * a JSONException is thrown and no User is returned. Only vip_expiration_time, uptime and
	 * exptime use optLong, so when they are absent they become 0 and the two dates format as the
	 * epoch day.
	 */
	public static User jsonToUser(String s) throws InterruptedException, ExecutionException, JSONException{
		User user=new User();
			resultList = new JSONObject(s);
			user.setMid(resultList.getLong("mid"));
			user.setVip_expiration_time(resultList.optLong("vip_expiration_time"));
			user.setUname(resultList.getString("uname"));
			user.setMtype(resultList.getString("mtype"));
			user.setUserId(resultList.getString("userid"));
			user.setSex(resultList.getString("sex"));
			user.setRank(resultList.getInt("rank"));
			user.setMemlevel(resultList.getString("memlevel"));
			// uptime and exptime are seconds. TimeStamp2Date takes a string, so each long is
			// joined with "" before it is formatted as yyyy-MM-dd.
			user.setUptime(TimeStamp2Date(resultList.optLong("uptime")+"","yyyy-MM-dd"));
			user.setExptime(TimeStamp2Date(resultList.optLong("exptime")+"","yyyy-MM-dd"));
			
			Long money = resultList.getLong("money");
			
			// Money is read as a long and then narrowed through its decimal string. A value such
			// as 2500 becomes int 2500, but anything above Integer.MAX_VALUE makes parseInt throw
			// an unchecked NumberFormatException.
			user.setMoney(Integer.parseInt(String.valueOf(money)));
			user.setEmail(resultList.getString("email"));
			
			user.setScores(resultList.getLong("scores"));
			user.setMatt(resultList.getLong("matt"));
			user.setSpacesta(resultList.getInt("spacesta"));
			user.setFace(resultList.getString("face"));
			user.setSafequestion(resultList.getString("safequestion"));
			user.setSafeanser(resultList.getString("safeanswer"));
			user.setLoginIp(resultList.getString("loginip"));
			user.setBirthdate(resultList.getString("birthdate"));
			user.setJob(resultList.getString("job"));
			user.setHobby(resultList.getString("hobby"));
			user.setArea(resultList.getString("area"));
			user.setIndustry(resultList.getString("industry"));
			user.setSignature(resultList.getString("signature"));
			user.setRecommendCode(resultList.getString("recommend_code"));
			user.setLoginTime(resultList.getLong("logintime"));
			// Prints the finished User to standard output on every call before returning it.
			System.out.println(user);
			return user;
	}
	
	
	
	/**
	 * Builds banner entries. state is read with optInt, so a missing state counts as 0 and is
	 * parsed; any other value returns null rather than an empty list. Each entry always gets an
	 * ArticalEntity, which keeps its default fields when "archives" is absent or JSON null.
	 */
	public static ArrayList<HomeFrgViewpagerEntity> vList(String s) throws JSONException{
		  ArrayList<HomeFrgViewpagerEntity> entities=null;
		   JSONObject jb1 = new JSONObject(s);
		  if (jb1.optInt("state") == 0) {
			  
			  JSONArray jArray = jb1.getJSONArray("result");
			  entities = new ArrayList<HomeFrgViewpagerEntity>();
			  for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.getJSONObject(i);
				HomeFrgViewpagerEntity homeFrgViewpagerEntity = new HomeFrgViewpagerEntity();
				
				homeFrgViewpagerEntity.setImgUrl(jsonObject.optString("image_url"));
				homeFrgViewpagerEntity.setVideoId(jsonObject.optInt("aid"));
				homeFrgViewpagerEntity.setType(jsonObject.optInt("type"));
				ArticalEntity article = new ArticalEntity();
				// isNull is true for both a missing key and JSON null, so either case skips the
				// nested reads instead of throwing.
				if (!jsonObject.isNull("archives")) {
					JSONObject jsonArticle = jsonObject.getJSONObject("archives");
					article.setArid(jsonArticle.optLong("id"));
					article.setGoodpost(jsonArticle.optInt("goodpost"));
					article.setTypeid(jsonArticle.optInt("typeid"));
					// endtime is read with getLong even though the neighbouring archive fields are
					// optional. A missing endtime therefore throws and loses the whole list.
					article.setEndTime(TimeStamp2Date(jsonArticle.getLong("endtime")+"","yyyy-MM-dd"));
					article.setTitile(jsonArticle.optString("title"));
					article.setDescription(jsonArticle.optString("description"));
					// litpic passes through CommonUtils.getInstance().getImgUrl before it is
					// stored. An absent litpic reaches it as an empty string.
					article.setImg(CommonUtils.getInstance().getImgUrl(jsonArticle.optString("litpic")));
					
				}
				
				homeFrgViewpagerEntity.setArticalEntity(article);
				entities.add(homeFrgViewpagerEntity);
			}
		}
		  return entities;
	}
	
	/**
	 * Goes on for any state except 1, so states such as 0 and 2 both read "result" and throw if it
	 * is not an array; state 1 returns null. Every element must carry an "archives" object with
	 * all seven fields, read with get*.
	 */
	public static ArrayList<HomeFrgVideoEntity> videoList(String s) throws JSONException{
		  ArrayList<HomeFrgVideoEntity> entities=null;
		  
		  JSONObject jb1 = new JSONObject(s);
		  
		  if (jb1.getInt("state") != 1) {
			  JSONArray jArray = jb1.getJSONArray("result");
			  entities = new ArrayList<HomeFrgVideoEntity>();
			  for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.getJSONObject(i);
				System.out.println(jsonObject);
				HomeFrgVideoEntity homeFrgVideoEntity = new HomeFrgVideoEntity();
				// image_url is joined to HttpUrl.rootjavaUrl by plain string concatenation, with
				// no separator added.
				homeFrgVideoEntity.setImgUrl(HttpUrl.rootjavaUrl+jsonObject.getString("image_url"));
				JSONObject jo1=jsonObject.getJSONObject("archives");
				homeFrgVideoEntity.setVideoid(jo1.getInt("id"));
				homeFrgVideoEntity.setTypeId(jo1.getInt("typeid"));
				homeFrgVideoEntity.setCount(jo1.getInt("click"));
				homeFrgVideoEntity.setStatus(jo1.getString("flag"));
				homeFrgVideoEntity.setTitile(jo1.getString("title"));
				homeFrgVideoEntity.setType2name(jo1.getString("type2name"));
				homeFrgVideoEntity.setShorttitle(jo1.getString("shorttitle"));
				entities.add(homeFrgVideoEntity);
			}
		}
		  return entities;
	}
	
	/**
	 * Extracts only the envelope, state as an int and result as a string, for callers that handle
	 * result themselves. It prints the raw input first. Both keys are required.
	 */
	public static JsonResult parseJsonResult(String jsonStr) throws JSONException {
		System.out.println("jsonstr:"+jsonStr);
		JSONObject jsonObject = new JSONObject(jsonStr);
		JsonResult jsonResult = new JsonResult();
		jsonResult.setState(jsonObject.getInt("state"));
		jsonResult.setResult(jsonObject.getString("result"));
		return jsonResult;
	}
	
	/**
	 * Reads a flat object with the string fields wenzhang and shipin. There is no state check, and
	 * both keys are required.
	 */
	public static VideoParentEntity parseVideoParent(String jsonStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		VideoParentEntity videoParentEntity = new VideoParentEntity();
		videoParentEntity.setWenzhang(jsonObject.getString("wenzhang"));
		videoParentEntity.setShipin(jsonObject.getString("shipin"));
		return videoParentEntity;
	}
	
	/**
	 * Maps the same entity as videoList, but each element holds its fields at the top level rather
	 * than under "archives". typeid and type2name are not read, and there is no state check, so
	 * "result" must be an array or the call throws.
	 */
	public static ArrayList<HomeFrgVideoEntity> videoList2(String s) throws JSONException{
		  ArrayList<HomeFrgVideoEntity> entities=null;
		  
		  JSONObject jb1 = new JSONObject(s);
		  
			  JSONArray jArray = jb1.getJSONArray("result");
			  entities = new ArrayList<HomeFrgVideoEntity>();
			  for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.getJSONObject(i);
				HomeFrgVideoEntity homeFrgVideoEntity = new HomeFrgVideoEntity();
				homeFrgVideoEntity.setImgUrl(HttpUrl.rootjavaUrl+jsonObject.getString("image_url"));
				homeFrgVideoEntity.setVideoid(jsonObject.getInt("id"));
				homeFrgVideoEntity.setCount(jsonObject.getInt("click"));
				homeFrgVideoEntity.setStatus(jsonObject.getString("flag"));
				homeFrgVideoEntity.setTitile(jsonObject.getString("title"));
				homeFrgVideoEntity.setShorttitle(jsonObject.getString("shorttitle"));
				entities.add(homeFrgVideoEntity);
			}
		  return entities;
	}
	
	/**
	 * Like videoList, this goes on for any state except 1. Each element needs "aid". The archive
	 * fields are filled only when "archives" is not JSON null; otherwise the entity carries only
	 * its image URL and id.
	 */
	public static ArrayList<HomeFrgRecumentEntity> homeFrgRecumentList(String s) throws JSONException{
		  ArrayList<HomeFrgRecumentEntity> entities=null;
		  
		  JSONObject jb1 = new JSONObject(s);
		  
		  if (jb1.getInt("state") != 1) {
			  JSONArray jArray = jb1.getJSONArray("result");
			  entities = new ArrayList<HomeFrgRecumentEntity>();
			  for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.getJSONObject(i);
				HomeFrgRecumentEntity homeFrgRecumentEntity = new HomeFrgRecumentEntity();
				homeFrgRecumentEntity.setImgUrl(jsonObject.optString("image_url"));
				homeFrgRecumentEntity.setId(jsonObject.getInt("aid"));
				// org.json's JSONObject.NULL reports equals(null) as true, so this test is false
				// exactly when archives is JSON null. get throws when the key is missing
				// altogether.
				if (!jsonObject.get("archives").equals(null)) {
					
					
					// These three flags are only printed and do not change what is parsed.
					boolean z = jsonObject.get("archives") == null;
					boolean b = jsonObject.get("archives").equals("null");
					boolean c = jsonObject.get("archives").equals(null);
					System.out.println(z+""+b+""+c);
					JSONObject jo1=jsonObject.getJSONObject("archives");
					homeFrgRecumentEntity.setCount(jo1.getInt("click"));
					homeFrgRecumentEntity.setStatus(jo1.optString("flag"));
					homeFrgRecumentEntity.setTitile(jo1.optString("title"));
					homeFrgRecumentEntity.setGuanjianci(jo1.optString("keywords"));
					homeFrgRecumentEntity.setXinzi(jo1.optString("jobmoney"));
					homeFrgRecumentEntity.setChengshi(jo1.optString("source"));
					homeFrgRecumentEntity.setWriter(jo1.optString("writer"));
					// pubdate is read as an int and widened to a long of seconds before
					// formatting. click is required, while the text fields fall back to empty
					// strings.
					long pubtime = jo1.getInt("pubdate");
					homeFrgRecumentEntity.setTime(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				}
				entities.add(homeFrgRecumentEntity);
			}
		}
		  return entities;
	}
	
	/**
	 * Deserialises only the first element of "result" into a LiveEntity with Gson, matching JSON
	 * keys to fields by Gson's default naming; later elements are ignored. Returns null for state
	 * 1. optJSONArray returns null when result is missing or not an array, and length() then
	 * throws NullPointerException.
	 */
	public static LiveEntity homeLiveRecumentList(String s) throws JSONException{
		  LiveEntity live = null;
		Gson gson = new Gson();
		  JSONObject jb1 = new JSONObject(s);
		  if (jb1.getInt("state") != 1) {
			JSONArray jsonArray = jb1.optJSONArray("result");
			// An empty array leaves live null, so callers see the same value as for state 1.
			if (jsonArray.length() != 0) {
				// toString re-serialises the org.json element to text so Gson can parse it on its
				// own.
				live = gson.fromJson(jsonArray.get(0).toString(),LiveEntity.class);
			}
		}
		  return live;
	}
	
	/**
	 * Parses flat article-like records on any state except 1. Every field is read with opt*, so
	 * missing values become 0 or "" instead of aborting; a missing pubdate becomes 0 and shows the
	 * epoch day. litpic is stored as-is, without getImgUrl.
	 */
	public static ArrayList<HomeFrgRecumentEntity> moreFrgRecumentList(String s) throws JSONException{
		  ArrayList<HomeFrgRecumentEntity> entities=null;
		  
		  JSONObject jb1 = new JSONObject(s);
		  
		  if (jb1.getInt("state") != 1) {
			  JSONArray jArray = jb1.getJSONArray("result");
			  entities = new ArrayList<HomeFrgRecumentEntity>();
			  for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.getJSONObject(i);
				HomeFrgRecumentEntity homeFrgRecumentEntity = new HomeFrgRecumentEntity();
				homeFrgRecumentEntity.setImgUrl(jsonObject.optString("litpic"));
				homeFrgRecumentEntity.setId(jsonObject.optInt("id"));
				homeFrgRecumentEntity.setTypeid(jsonObject.optInt("typeid"));
				homeFrgRecumentEntity.setGoodpost(jsonObject.optInt("goodpost"));
				homeFrgRecumentEntity.setCount(jsonObject.optInt("click"));
				homeFrgRecumentEntity.setStatus(jsonObject.optString("flag"));
				homeFrgRecumentEntity.setTitile(jsonObject.optString("title"));
				homeFrgRecumentEntity.setGuanjianci(jsonObject.optString("keywords"));
				homeFrgRecumentEntity.setXinzi(jsonObject.optString("jobmoney"));
				homeFrgRecumentEntity.setChengshi(jsonObject.optString("source"));
				long pubtime = jsonObject.optInt("pubdate");
				homeFrgRecumentEntity.setTime(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				entities.add(homeFrgRecumentEntity);
			}
		}
		  return entities;
	}
	
	/**
	 * Maps each category object to a SecondEntity with typename as title and id as sid. Returns
	 * null unless state is 0.
	 */
	public static ArrayList<SecondEntity> searchAllTearcher(String s) throws JSONException{
		ArrayList<SecondEntity> entities=null;
		
		JSONObject jb = new JSONObject(s);
		if (jb.getInt("state") == 0) {
			JSONArray ja = jb.getJSONArray("result");
			entities = new ArrayList<SecondEntity>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				SecondEntity entity = new SecondEntity();
				entity.setTitile(jo.getString("typename"));
				entity.setSid(jo.getInt("id"));
				entities.add(entity);
			}
		}
		return entities;
	}
	
	/**
	 * Two-level category parse. Each top entry becomes a SearchFrg1Entity titled by its typename,
	 * and its "value" array supplies the child SecondEntity list in the same order. A top entry
	 * without "value" throws, and the whole result is lost.
	 */
	public static ArrayList<SearchFrg1Entity> searchF1List(String s) throws JSONException{
		ArrayList<SearchFrg1Entity> entities=null;
		
		JSONObject jb = new JSONObject(s);
		if (jb.getInt("state") == 0) {
			JSONArray ja = jb.getJSONArray("result");
			entities = new ArrayList<SearchFrg1Entity>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jsonObject1 = ja.getJSONObject(i);
				SearchFrg1Entity searchFrg1Entity = new SearchFrg1Entity();
				searchFrg1Entity.setTitile(jsonObject1.getString("typename"));
				JSONArray ja2 = jsonObject1.getJSONArray("value");
				ArrayList<SecondEntity> list = new ArrayList<SecondEntity>(); 
				for (int j = 0; j < ja2.length(); j++) {
					SecondEntity sEntity = new SecondEntity();
					JSONObject jsonObject2 = ja2.getJSONObject(j);
					sEntity.setTitile(jsonObject2.getString("typename"));
					sEntity.setSid(jsonObject2.getInt("id"));
					list.add(sEntity);
				}
				searchFrg1Entity.setSecondEntityList(list);
				entities.add(searchFrg1Entity);
			}
		}
		return entities;
	}
	
	/**
	 * Always returns a VideoParentEntity, never null, and leaves it with default fields when state
	 * is not 0. On state 0, result must be an object holding a "shipin" array and a "description"
	 * string; the array items are mapped by getJsonArrays.
	 */
	public static VideoParentEntity ProfessorParentList(String s) throws JSONException{
		VideoParentEntity videoParEntity = new VideoParentEntity();
		  
		  JSONObject jb = new JSONObject(s);
		  if (jb.getInt("state") == 0) {
			JSONObject jb1 = jb.getJSONObject("result");
			JSONArray shipin = jb1.getJSONArray("shipin");
			String desp = jb1.getString("description");
			videoParEntity.setDesciption(desp);
			List<VideoEntity> shipinList = getJsonArrays(shipin);
			videoParEntity.setVideoEntities(shipinList);
		}
		  return videoParEntity;
	}
	
	/**
	 * Shared mapper for ProfessorParentList's shipin items. Every field, including isFeek, isStow
	 * and goodpost, is required through get*, so one incomplete item throws for the whole list.
	 */
	private static List<VideoEntity> getJsonArrays(JSONArray ja) throws JSONException {
		List<VideoEntity> videoEntities = new ArrayList<VideoEntity>();
		for (int i = 0; i < ja.length(); i++) {
			VideoEntity entity = new VideoEntity();
			JSONObject jsonObject = ja.getJSONObject(i);
			entity.setVideoId(jsonObject.getInt("id"));
			entity.setCount(jsonObject.getInt("click"));
			entity.setWriter(jsonObject.getString("writer"));
			entity.setImgUrl(CommonUtils.getInstance().getImgUrl(jsonObject.getString("litpic")));
			entity.setKeywords(jsonObject.getString("keywords"));
			entity.setDesciption(jsonObject.getString("description"));
			entity.setChannel(jsonObject.getInt("channel"));
			entity.setVideoTitile(jsonObject.getString("title"));
			entity.setIsFeek(jsonObject.getInt("isFeek"));
			entity.setIsStow(jsonObject.getInt("isStow"));
			//赞
			entity.setGoodpost(jsonObject.getInt("goodpost"));
			videoEntities.add(entity);
		}
		return videoEntities;
	}
	
	/**
	 * Returns an empty list, not null, when state is not 0, unlike most list parsers here. It
	 * reads result.shipin with the same required fields as getJsonArrays plus type2name, but
	 * without isFeek, isStow and goodpost.
	 */
	public static ArrayList<VideoEntity> SearchtypevideoList(String jsonStr) throws JSONException{
		ArrayList<VideoEntity> entities = new ArrayList<>();
		JSONObject jb = new JSONObject(jsonStr);
		if (jb.getInt("state") == 0) {
			JSONObject jo = jb.getJSONObject("result");
			JSONArray ja = jo.getJSONArray("shipin");
			for (int i = 0; i < ja.length(); i++) {
				VideoEntity entity = new VideoEntity();
				JSONObject jsonObject = ja.getJSONObject(i);
				entity.setVideoId(jsonObject.getInt("id"));
				entity.setCount(jsonObject.getInt("click"));
				entity.setWriter(jsonObject.getString("writer"));
				entity.setImgUrl(CommonUtils.getInstance().getImgUrl(jsonObject.getString("litpic")));
				entity.setKeywords(jsonObject.getString("keywords"));
				entity.setDesciption(jsonObject.getString("description"));
				entity.setChannel(jsonObject.getInt("channel"));
				entity.setType2name(jsonObject.getString("type2name"));
				entity.setVideoTitile(jsonObject.getString("title"));
				entities.add(entity);
			}
		}
		return entities;
	}
	
	/**
	 * Uses the same item mapping as SearchtypevideoList, but "result" itself is the array. It also
	 * returns an empty list rather than null when state is not 0.
	 */
	public static ArrayList<VideoEntity> SearchAllVideoList(String jsonStr) throws JSONException{
		ArrayList<VideoEntity> entities = new ArrayList<>();
		JSONObject jb = new JSONObject(jsonStr);
		if (jb.getInt("state") == 0) {
			JSONArray ja = jb.getJSONArray("result");
			for (int i = 0; i < ja.length(); i++) {
				VideoEntity entity = new VideoEntity();
				JSONObject jsonObject = ja.getJSONObject(i);
				entity.setVideoId(jsonObject.getInt("id"));
				entity.setCount(jsonObject.getInt("click"));
				entity.setWriter(jsonObject.getString("writer"));
				entity.setImgUrl(CommonUtils.getInstance().getImgUrl(jsonObject.getString("litpic")));
				entity.setKeywords(jsonObject.getString("keywords"));
				entity.setDesciption(jsonObject.getString("description"));
				entity.setChannel(jsonObject.getInt("channel"));
				entity.setType2name(jsonObject.getString("type2name"));
				entity.setVideoTitile(jsonObject.getString("title"));
				entities.add(entity);
			}
		}
		return entities;
	}
	
	/**
	 * Copies state, then reads id and typeid from result whatever the state is. result must be an
	 * object even on failure states; a missing id or typeid defaults to 0.
	 */
	public static VideoEntity getShakeVideoEntity(String s) throws JSONException {
		JSONObject jo1 = new JSONObject(s);
		VideoEntity entity = new VideoEntity();
		entity.setState(jo1.getInt("state"));
		JSONObject jo = jo1.getJSONObject("result");
		entity.setVideoId(jo.optInt("id"));
		entity.setTypeid(jo.optInt("typeid"));
		
		return entity;
	}
	
	/**
	 * Always returns an entity with state copied, so callers can branch on it. For states 6, 8 and
	 * 10 only state is set and result is not read. Every other state, non-zero ones included,
	 * needs a full result object with all fields present.
	 */
	public static VideoEntity getVideoEntity(String s) throws JSONException {
		JSONObject jo1 = new JSONObject(s);
		VideoEntity entity = new VideoEntity();
		entity.setState(jo1.getInt("state"));
		// state is read again for each comparison rather than reusing the stored value; the three
		// values are compared one by one.
		if ((jo1.getInt("state") != 6) && !(jo1.getInt("state") == 8) && !(jo1.getInt("state") == 10)) {
			JSONObject jo = jo1.getJSONObject("result");
			entity.setVideoId(jo.getInt("id"));
			entity.setCount(jo.getInt("click"));
			entity.setWriter(jo.getString("writer"));
			entity.setImgUrl(CommonUtils.getInstance().getImgUrl(jo.getString("litpic")));
			entity.setKeywords(jo.getString("keywords"));
			entity.setChannel(jo.getInt("channel"));
			entity.setVideoTitile(jo.getString("title"));
			entity.setDesciption(jo.getString("description"));
			entity.setVideoType(jo.getString("type2name"));
			entity.setBussType(jo.getString("busstype"));
			entity.setShareUrl(jo.getString("shareurl"));
			// money fills the video price as an int. pubdate follows the same int-seconds-to-date
			// path used elsewhere.
			entity.setVideoPrice(jo.getInt("money"));
			entity.setGoodpost(jo.getInt("goodpost"));
			entity.setIsFeek(jo.getInt("isFeek"));
			entity.setIsStow(jo.getInt("isStow"));
			long pubtime = jo.getInt("pubdate");
			entity.setPublishTime(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
		}
		
		return entity;
	}

	/**
	 * Maps purchased-item records: aid becomes the video id and imageurl goes through getImgUrl.
	 * typeid is optional and defaults to 0. Returns null unless state is 0.
	 */
	public static ArrayList<VideoEntity> getBuyArchivesVideo(String json) throws JSONException {
		JSONObject jo1 = new JSONObject(json);
		ArrayList<VideoEntity> list = null;
		if (jo1.getInt("state") == 0) {
			JSONArray array = jo1.getJSONArray("result");
			list = new ArrayList<VideoEntity>();
			 
			for (int i = 0; i < array.length(); i++) {
				VideoEntity entity = new VideoEntity();
				JSONObject jo = array.getJSONObject(i);
				entity.setVideoId(jo.getInt("aid"));
				entity.setVideoTitile(jo.getString("title"));
				entity.setTypeid(jo.optInt("typeid"));
				entity.setImgUrl(CommonUtils.getInstance().getImgUrl(jo.getString("imageurl")));
				list.add(entity);
			}
		}
		
		return list;
	}
	
	/**
	 * Reads pid, pname, oldinfo, imageurl and typeid into VideoEntity fields, all optional.
	 * imageurl is stored raw, without getImgUrl.
	 */
	public static ArrayList<VideoEntity> getVideoForShufang(String json) throws JSONException {
		JSONObject jo1 = new JSONObject(json);
		ArrayList<VideoEntity> list = null;
		if (jo1.getInt("state") == 0) {
			JSONArray array = jo1.getJSONArray("result");
			list = new ArrayList<VideoEntity>();
			for (int i = 0; i < array.length(); i++) {
				VideoEntity entity = new VideoEntity();
				JSONObject jo = array.getJSONObject(i);
				entity.setVideoId(jo.optInt("pid"));
				entity.setVideoTitile(jo.optString("pname"));
				entity.setDesciption(jo.optString("oldinfo"));
				entity.setImgUrl(jo.optString("imageurl"));
				entity.setTypeid(jo.optInt("typeid"));
				list.add(entity);
			}
		}
		
		return list;
	}
	
	/**
	 * Elements that are JSON null are skipped, so the list can be shorter than "result"; the rest
	 * use opt* reads. Returns null unless state is 0.
	 */
	public static ArrayList<VideoEntity> getVideoListEntity(String s) throws JSONException {
		JSONObject jo1 = new JSONObject(s);
		ArrayList<VideoEntity> list = null;
		if (jo1.getInt("state") == 0) {
			JSONArray array = jo1.getJSONArray("result");
			list = new ArrayList<VideoEntity>();
			for (int i = 0; i < array.length(); i++) {
				VideoEntity entity = new VideoEntity();
				// JSONObject.NULL prints as "null", so this catches null slots before
				// getJSONObject would throw on them. A string element "null" is skipped as well.
				boolean isNull = array.get(i).toString().equals("null");
				if (!isNull) {
				JSONObject jo = array.getJSONObject(i);
				entity.setVideoId(jo.optInt("id"));
				entity.setCount(jo.optInt("click"));
				entity.setWriter(jo.optString("writer"));
				entity.setImgUrl(CommonUtils.getInstance().getImgUrl(jo.optString("litpic")));
				entity.setKeywords(jo.optString("keywords"));
				entity.setDesciption(jo.optString("description"));
				// The setter is called only when the key is present and not null. Otherwise the
				// entity keeps its own default type2name and never receives a null marker as text.
				if (!jsonIsNull(jo,"type2name")) {
					entity.setType2name(jo.optString("type2name"));
				}
				
				entity.setChannel(jo.optInt("channel"));
				entity.setVideoTitile(jo.optString("title"));
				entity.setShortTitle(jo.optString("shorttitle"));
				entity.setTypeid(jo.optInt("typeid"));
				
				list.add(entity);}
			}
			
		}
		
		return list;
	}
	
	/**
	 * Each non-null element gives aid as the id and image_url prefixed with HttpUrl.rootjavaUrl.
	 * Title data comes from "archives". When archives is missing or not an object, an empty
	 * JSONObject is used instead, so the opt reads yield 0 and "".
	 */
	public static ArrayList<VideoEntity> getTuijianVideoListEntity(String s) throws JSONException {
		JSONObject jo1 = new JSONObject(s);
		ArrayList<VideoEntity> list = null;
		if (jo1.getInt("state") == 0) {
			JSONArray array = jo1.getJSONArray("result");
			list = new ArrayList<VideoEntity>();
			for (int i = 0; i < array.length(); i++) {
				VideoEntity entity = new VideoEntity();
				boolean isNull = array.get(i).toString().equals("null");
				if (!isNull) {
				JSONObject jo = array.getJSONObject(i);
				entity.setVideoId(jo.optInt("aid"));
				entity.setImgUrl(HttpUrl.rootjavaUrl+jo.optString("image_url"));
				JSONObject jsonObj = jo.optJSONObject("archives");
				if (jsonObj == null) jsonObj = new JSONObject();
				entity.setTypeid(jsonObj.optInt("typeid"));
				entity.setVideoTitile(jsonObj.optString("title"));
				entity.setShortTitle(jsonObj.optString("shorttitle"));
				list.add(entity);}
			}
		}
		return list;
	}
	
	/**
	 * Uses the same null-skipping loop, but the fields sit at the top level, and litpic is
	 * prefixed with HttpUrl.rootjava rather than rootjavaUrl.
	 */
	public static ArrayList<VideoEntity> getMingqiVideoListEntity(String s) throws JSONException {
		JSONObject jo1 = new JSONObject(s);
		ArrayList<VideoEntity> list = null;
		if (jo1.getInt("state") == 0) {
			JSONArray array = jo1.getJSONArray("result");
			list = new ArrayList<VideoEntity>();
			for (int i = 0; i < array.length(); i++) {
				VideoEntity entity = new VideoEntity();
				boolean isNull = array.get(i).toString().equals("null");
				if (!isNull) {
					JSONObject jo = array.getJSONObject(i);
					entity.setVideoId(jo.optInt("id"));
					entity.setImgUrl(HttpUrl.rootjava+jo.optString("litpic"));
					entity.setTypeid(jo.optInt("typeid"));
					entity.setVideoTitile(jo.optString("title"));
					entity.setShortTitle(jo.optString("shorttitle"));
					list.add(entity);}
			}
		}
		return list;
	}
	
	/**
	 * Maps goods records: tid to id, num kept as a string, money as an int, and pname; all are
	 * required. Returns null unless state is 0.
	 */
	public static ArrayList<GoodsEntity> getAllGoods(String s) throws JSONException {
		JSONObject jo = new JSONObject(s);
		ArrayList<GoodsEntity> list = null;
		if (jo.getInt("state") == 0) {
			list = new ArrayList<GoodsEntity>();
			JSONArray ja = jo.getJSONArray("result");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo1 = ja.getJSONObject(i);
				GoodsEntity good = new GoodsEntity();
				good.setId(jo1.getInt("tid"));
				good.setNum(jo1.getString("num"));
				good.setMoney(jo1.getInt("money"));
				good.setPname(jo1.getString("pname"));
				list.add(good);
			}
		}
		return list;
	}
	
	/**
	 * Returns an empty list when state is not 0. The footer date comes from sortrank, treated as
	 * seconds since the epoch.
	 */
	public static ArrayList<ArticalEntity> SearchtypeArticleList(String jsonStr) throws JSONException{
		ArrayList<ArticalEntity> list = new ArrayList<>();
		JSONObject jb = new JSONObject(jsonStr);
		if (jb.getInt("state") == 0) {
			JSONArray array = jb.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				ArticalEntity myEntity = new ArticalEntity();
				myEntity.setTitile(jo.getString("title"));
				myEntity.setArid(jo.getInt("id"));
				long pubtime = jo.getInt("sortrank");
				myEntity.setFooter(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				myEntity.setImg(CommonUtils.getInstance().getImgUrl(jo.getString("litpic")));
				list.add(myEntity);
			}
		}
		return list;
	}
	
	/**
	 * result can take two shapes: an object whose "list" holds the array, or the array itself.
	 * optJSONObject returns null for the array form, which selects the fallback. If result is
	 * neither, array stays null and length() throws NullPointerException.
	 */
	public static ArrayList<ArticalEntity> getArticalList(String s) throws JSONException {
		ArrayList<ArticalEntity> list = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONObject result = jsonObject.optJSONObject("result");
			JSONArray array = null;
			if (result != null) {
				array = result.getJSONArray("list");
			}else{
				array = jsonObject.optJSONArray("result");
			}
			list = new ArrayList<ArticalEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				ArticalEntity myEntity = new ArticalEntity();
				myEntity.setTitile(jo.getString("title"));
				myEntity.setArid(jo.getInt("id"));
				myEntity.setGoodpost(jo.getInt("goodpost"));
				myEntity.setIsFeek(jo.getInt("isFeek"));
				myEntity.setIsStow(jo.getInt("isStow"));
				myEntity.setClick(jo.getInt("click"));
				myEntity.setDescription(jo.getString("description"));
				myEntity.setWriter(jo.getString("writer"));
				// sortrank, not pubdate, supplies the publish time, as in SearchtypeArticleList.
				long pubtime = jo.getInt("sortrank");
				myEntity.setPublishTime(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				myEntity.setImg(CommonUtils.getInstance().getImgUrl(jo.getString("litpic")));
				list.add(myEntity);
			}
		}
		return list;
	}
	
	/**
	 * Builds one ArticalListImage from the first element only. id, title, goodpost and description
	 * come from its "archives"; the image URL comes from the element itself, without getImgUrl.
	 * Returns null when state is not 0 or result is empty. A first element without archives
	 * throws.
	 */
	public static ArticalListImage getArticalListImage(String s) throws JSONException {
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONArray array = jsonObject.getJSONArray("result");
			if (array.length() > 0) {
				JSONObject o = array.getJSONObject(0);
				JSONObject archive = o.getJSONObject("archives");
				if (archive != null) {
					ArticalListImage image = new ArticalListImage();
					image.setId(archive.optInt("id"));
					image.setTitle(archive.optString("title"));
					image.setGoodpost(archive.optInt("goodpost"));
					image.setDescription(archive.optString("description"));
					image.setImageUrl(o.optString("image_url"));
					return image;
				}
			}
		}
		return null;
	}
	
	/**
	 * Reads test summaries. title, id, score and date (in seconds) are required for every item.
	 * Returns null unless state is 0.
	 */
	public static ArrayList<TsetListEntity> getTestList(String s) throws JSONException {
		ArrayList<TsetListEntity> list = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONArray array = jsonObject.getJSONArray("result");
			list = new ArrayList<TsetListEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				TsetListEntity myEntity = new TsetListEntity();
				myEntity.setTitle(jo.getString("title"));
				myEntity.setId(jo.getInt("id"));
				myEntity.setScore(jo.getInt("score"));
				long pubtime = jo.getInt("date");
				myEntity.setDate(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				list.add(myEntity);
			}
		}
		return list;
	}
	
	/**
	 * For favourite articles, aid is the article id while id is the favourite record's own id, and
	 * both are kept. endtime and addtime are both formatted as days.
	 */
	public static ArrayList<ArticalEntity> getMyFavoritesArtical(String s) throws JSONException {
		ArrayList<ArticalEntity> list = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONArray array = jsonObject.getJSONArray("result");
			list = new ArrayList<ArticalEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				ArticalEntity myEntity = new ArticalEntity();
				myEntity.setTitile(jo.getString("title"));
				myEntity.setArid(jo.getInt("aid"));
				myEntity.setFavoriteId(jo.getInt("id"));
				myEntity.setType(jo.getString("type"));
				long endtime = jo.getInt("endtime");
				myEntity.setEndTime(TimeStamp2Date(endtime+"","yyyy-MM-dd"));
				long pubtime = jo.getInt("addtime");
				myEntity.setPublishTime(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				
				myEntity.setImg(CommonUtils.getInstance().getImgUrl(jo.getString("imageurl")));
				list.add(myEntity);
			}
		}
		return list;
	}
	
	/**
	 * For favourite videos, title, aid, id, imageurl and addtime are required. aid packs the type
	 * and the video id into one number, which is split below.
	 */
	public static ArrayList<VideoEntity> getMyFavoritesVideo(String s) throws JSONException {
		ArrayList<VideoEntity> list = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONArray array = jsonObject.getJSONArray("result");
			list = new ArrayList<VideoEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				VideoEntity myEntity = new VideoEntity();
				myEntity.setVideoTitile(jo.getString("title"));
				int aid = jo.getInt("aid");
				// The quotient by 100000 becomes typeid and the remainder the video id. For aid
				// 1200345, typeid is 12 and the video id is 345. An aid below 100000 gives typeid
				// 0.
				int typeId = aid / 100000;
				myEntity.setVideoId(aid % 100000);
				myEntity.setTypeid(typeId);
				myEntity.setFavoriteID(jo.getInt("id"));
				
				myEntity.setImgUrl(CommonUtils.getInstance().getImgUrl(jo.getString("imageurl")));
				long pubtime = jo.getInt("addtime");
				myEntity.setPublishtime(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				list.add(myEntity);
			}
		}
		return list;
	}
	
	/**
	 * For video history, viewtime is read as a long and divided by 1000 before TimeStamp2Date
	 * multiplies by 1000 again. The value is thus taken as milliseconds and cut to whole seconds:
	 * 1500 becomes 1, which becomes 1000 ms. The format adds hours and minutes, and type2name is
	 * cleared to "" for every item.
	 */
	public static ArrayList<VideoEntity> getMyFootVideo(String s) throws JSONException {
		ArrayList<VideoEntity> list = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONArray array = jsonObject.getJSONArray("result");
			list = new ArrayList<VideoEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				VideoEntity myEntity = new VideoEntity();
				myEntity.setVideoTitile(jo.getString("title"));
				myEntity.setVideoId(jo.getInt("aid"));
				myEntity.setTypeid(jo.getInt("typeid"));
				myEntity.setImgUrl(CommonUtils.getInstance().getImgUrl(jo.getString("imageurl")));
				long pubtime = jo.getLong("viewtime");
				myEntity.setType2name("");
				myEntity.setPublishtime(TimeStamp2Date((pubtime/1000)+"","yyyy-MM-dd HH:mm"));
				list.add(myEntity);
			}
		}
		return list;
	}
	
	/**
	 * Article history reads viewtime as an int of seconds, unlike getMyFootVideo, and formats it
	 * only to the day.
	 */
	public static ArrayList<ArticalEntity> getMyFootArtical(String s) throws JSONException {
		ArrayList<ArticalEntity> list = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONArray array = jsonObject.getJSONArray("result");
			list = new ArrayList<ArticalEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				ArticalEntity myEntity = new ArticalEntity();
				myEntity.setTitile(jo.getString("title"));
				myEntity.setArid(jo.getInt("aid"));
				long pubtime = jo.getInt("viewtime");
				myEntity.setPublishTime(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				long endtime = jo.getInt("endtime");
				myEntity.setEndTime(TimeStamp2Date(endtime+"","yyyy-MM-dd"));
				myEntity.setImg(CommonUtils.getInstance().getImgUrl(jo.getString("imageurl")));
				myEntity.setType(jo.getString("type"));
				list.add(myEntity);
			}
		}
		return list;
	}
	
	/**
	 * Every activity field is optional, so a missing pubdate or endtime becomes 0 and shows the
	 * epoch day. Returns null unless state is 0.
	 */
	public static ArrayList<OurAcitivitiesEntity> getAcititiesList(String s) throws JSONException {
		ArrayList<OurAcitivitiesEntity> list = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONArray array = jsonObject.getJSONArray("result");
			list = new ArrayList<OurAcitivitiesEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				OurAcitivitiesEntity oa = new OurAcitivitiesEntity();
				oa.setArid(jo.optInt("id"));
				oa.setClick(jo.optInt("click"));
				oa.setDescription(jo.optString("description"));
				oa.setTitle(jo.optString("title"));
				oa.setWriter(jo.optString("writer"));
				oa.setImgUrl(CommonUtils.getInstance().getImgUrl(jo.optString("litpic")));
				oa.setIsFeek(jo.optInt("isFeek"));
				oa.setIsStow(jo.optInt("isStow"));
				oa.setGoodpost(jo.optInt("goodpost"));
				long pubtime = jo.optInt("pubdate");
				long endtime = jo.optInt("endtime");
				oa.setPublishTime(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				oa.setEndTime(TimeStamp2Date(endtime+"","yyyy-MM-dd"));
				list.add(oa);
			}
		}
		return list;
	}
	
	
	/**
	 * result holds the test's metadata and a question_list, and each question holds an
	 * answer_list; all are built in source order. A missing required field at any level throws and
	 * discards the whole test. Returns null unless state is 0.
	 */
	public static TestEntity getTsetEntity(String s) throws JSONException {
		TestEntity te = null;
		JSONObject j1 = new JSONObject(s);
		if (j1.getInt("state") == 0) {
			te = new TestEntity();
			JSONObject j2 = j1.getJSONObject("result");
			te.setId(j2.getInt("id"));
			te.setScore(j2.getInt("score"));
			te.setTitile(j2.getString("title"));
			long pubtime = j2.getInt("date");
			te.setDate(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
			JSONArray ja1 = j2.getJSONArray("question_list");
			ArrayList<QuestionEntity> qlist = new ArrayList<QuestionEntity>();
			for (int i = 0; i < ja1.length(); i++) {
				JSONObject jj1 = ja1.getJSONObject(i);
				QuestionEntity qe = new QuestionEntity();
				qe.setId(jj1.getInt("id"));
				qe.setScore(jj1.getInt("score"));
				qe.setTitile(jj1.getString("title"));
				ArrayList<AnswerEntity> alist = new ArrayList<AnswerEntity>();
				JSONArray ja2 = jj1.getJSONArray("answer_list");
				for (int j = 0; j < ja2.length(); j++) {
					JSONObject jj2 = ja2.getJSONObject(j);
					AnswerEntity ae = new AnswerEntity();
					ae.setContext(jj2.getString("context"));
					ae.setId(jj2.getInt("id"));
					alist.add(ae);
				}
				qe.setAnswerList(alist);
				qlist.add(qe);
			}
			te.setQuestionList(qlist);
		}
		return te;
	}
	
	/**
	 * type comes from the caller, not from the JSON, and is the same for every item. The values 0,
	 * 1, 2 and 3 each set a fixed label; any other value leaves entityType unset.
	 */
	public static ArrayList<DynamicEntity> getDynamicListManage(String s,int type) throws JSONException {
		ArrayList<DynamicEntity> list = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONArray array = jsonObject.getJSONArray("result");
			list = new ArrayList<DynamicEntity>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				DynamicEntity de = new DynamicEntity();
				de.setId(jo.getInt("id"));
				if (type == 0) {
					de.setEntityType("交流");
				}
				if (type == 1) {
					de.setEntityType("招聘");
				}
				if (type == 3) {
					de.setEntityType("投票");
				}
				if (type == 2) {
					de.setEntityType("活动");
				}
				long pubtime = jo.getInt("pubdate");
				de.setPublishTime(TimeStamp2Date(pubtime+"","yyyy-MM-dd"));
				de.setTitle(jo.getString("title"));
				list.add(de);
			}
		}
		return list;
	}
	
	/**
	 * Reads a single product. tid, pname, money, groupprice, groupcount and url are all required;
	 * money fills the old price and groupprice the new price. Returns null unless state is 0.
	 */
	public static ProductEntity getSingleProduct(String s) throws JSONException {
		ProductEntity pe = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			pe = new ProductEntity();
			JSONObject jo = jsonObject.getJSONObject("result");
			pe.setId(jo.getInt("tid"));
			pe.setName(jo.getString("pname"));
			pe.setOldPrice(jo.getInt("money"));
			pe.setNewPrice((jo.getInt("groupprice")));
			pe.setGroupcount(jo.getInt("groupcount"));
			pe.setUrl((jo.getString("url")));
		}
		return pe;
	}
	
	/**
	 * The product list fills only id, name and old price, from id, title and trueprice; the new
	 * price is never set here.
	 */
	public static ArrayList<ProductEntity> getProduct(String s) throws JSONException {
		ArrayList<ProductEntity> list = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			list = new ArrayList<ProductEntity>();
			JSONArray array = jsonObject.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				ProductEntity pe = new ProductEntity();
				pe.setId(jo.getInt("id"));
				pe.setName(jo.getString("title"));
				pe.setOldPrice(jo.getInt("trueprice"));
				
				list.add(pe);
			}
		}
		return list;
	}
	
	/**
	 * Copies the three string fields of result unchanged into a ZhifubaoEntity; all three keys are
	 * required. Returns null unless state is 0.
	 */
	public static ZhifubaoEntity getKeyPay(String s) throws JSONException {
		ZhifubaoEntity ze = null;
		JSONObject jsonObject = new JSONObject(s);
		if (jsonObject.getInt("state") == 0) {
			JSONObject jo = jsonObject.getJSONObject("result");
			ze = new ZhifubaoEntity();
			ze.setBEGIN_PRIVATE_KEY(jo.getString("BEGIN_PRIVATE_KEY"));
			ze.setBEGIN_PUBLIC_KEY(jo.getString("BEGIN_PUBLIC_KEY"));
			ze.setPid(jo.getString("pid"));
		}
		return ze;
	}
	
	/**
	 * True when the key exists and its value prints as "null", which covers both JSON null and the
	 * string "null". A missing key gives false, because opt returns null.
	 */
	public static boolean jsonIsNull(JSONObject jsonObject,String propName) {
		Object obj = jsonObject.opt(propName); 
		return obj != null && obj.toString().equals("null"); 
	}
	
	/**
	 * Takes seconds since the epoch as a decimal string, multiplies by 1000 for Date, and formats
	 * with a new SimpleDateFormat in the default locale and time zone. For example, "86400"
	 * becomes 86400000 ms, one day after the epoch. A non-numeric string throws
	 * NumberFormatException.
	 */
	public static String TimeStamp2Date(String time,String formats) {
		long TimeStamp=Long.parseLong(time)*1000;
	    String date=new SimpleDateFormat(formats).format(new Date(TimeStamp));
	    
	    return date;
	}
	
	/**
	 * Never returns null. Null or empty input gives an empty array without parsing, state 0 gives
	 * the result array, and any other state gives a new empty array.
	 */
	public static JSONArray getArrayData(String data) throws JSONException{
		JSONArray array;
		if (data != null && !"".equals(data)) {
			JSONObject jsonObject = new JSONObject(data);
			array = new JSONArray();
			if (jsonObject.getInt("state") == 0) {
				array = jsonObject.getJSONArray("result");
			}
		} else {
			array = new JSONArray("[]");
		}
		return array;
	}
	
	/**
	 * Returns result as an object for state 0, otherwise a new empty JSONObject, so callers never
	 * receive null. data must be JSON text with a state field.
	 */
	public static JSONObject getObjectData(String data) throws JSONException{
		JSONObject jsonObject = new JSONObject(data);
		JSONObject object = new JSONObject();
		if (jsonObject.getInt("state") == 0) {
			object = jsonObject.getJSONObject("result");
		}
		return object;
	}
}
