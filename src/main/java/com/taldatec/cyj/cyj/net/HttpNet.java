/*
 * Sends parameter maps as JSON to server URLs through two task types: BaseAsync is started and
 * then waited on with get(), giving results to the caller directly, while RegisterAsync hands the
 * response to a finish listener. The static listeners parse the response's state and pass it to
 * CommonUI for messages, fill an EditText from a picked industry or move a ViewPager. The instance
 * method getAsyBackResult forwards raw responses with the caller's index to an
 * OnBackResultDataListener, which must be set before a response arrives. The static baseAsync
 * field is replaced by each waiting call.
 */
package com.taldatec.cyj.cyj.net;

import AsyncNetWork.BaseAsync;
import AsyncNetWork.RegisterAsync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.RegisterAdapter;
import com.taldatec.cyj.cyj.Entity.IndustryPcc;
import com.taldatec.cyj.cyj.Entity.JsonResult;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public class HttpNet {
    /**
     * Receives every response from both getAsyBackResult forms; set through
     * setOnBackResultDataListener.
     */
    private OnBackResultDataListener onBackResultDataListener;
    /**
     * Holds the latest task from any of the waiting methods; each call overwrites it.
     */
    private static BaseAsync baseAsync;

    /**
     * A response such as {"state":0,"result":[...]} yields only the value under result; when
     * getResult fails it returns null, so null is returned here too.
     */
    public static Object getJsonString(Map<String, Object> map, String url) throws InterruptedException, ExecutionException {
        Map<String, Object> resultMap = null;
        try {
            resultMap = getResult(map, url);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null != resultMap ? resultMap.get("result") : null;
    }

    /**
     * Blocks the calling thread in get() until the task ends, then decodes the text into a generic
     * map, where Gson turns JSON numbers into Double; any failure is printed and null is returned.
     */
    private static Map<String, Object> getResult(Map<String, Object> map, String url) {
        baseAsync = new BaseAsync();
        baseAsync.execute(url, new Gson().toJson(map));
        Map<String, Object> resultMap = null;
        try {
            String result = baseAsync.get();
            System.out.println("result=" + url + "," + result);
            resultMap = new Gson().fromJson(result, new TypeToken<Map<String, Object>>() {
                }.getType());
            System.out.println("=========" + resultMap);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * The request goes to HttpUrl.registerUser(), and the response's state is handed to
     * CommonUI.validateInfo for the activity.
     */
    public static void getRequestResultParams(Map<String, Object> params, String url, Activity act) {
        RegisterAsync registerAsync = new RegisterAsync(act);
        registerAsync.setFinishListener(new RegisterAsync.DataFinishListener() {

            @Override
            public void dataFinishSuccessfully(String data) {
                // A null response is ignored, so this callback then shows nothing.
                if (data != null) {
                    JsonResult result = (JsonResult) JsonUtil.jsonToBean(data, JsonResult.class);
                    int state = result.getState();
                    CommonUI.getCommonUI().validateInfo(act, state);

                }
            }
        });
        registerAsync.execute(HttpUrl.registerUser(), new Gson().toJson(params));
    }

    /**
     * Posts a JSON null body to HttpUrl.IndustryPccs(); on state 0 with a non-empty list a picker
     * dialog opens, and the chosen entry's typename fills myTypeEdit while its id goes to
     * RegisterAdapter.setCurrentTypeId.
     */
    public static void getRequestIndustryType(String industryPccs, final Activity act,
                                            final EditText myTypeEdit) {
        RegisterAsync registerAsync = new RegisterAsync(act);
        registerAsync.setFinishListener(new RegisterAsync.DataFinishListener() {

            @Override
            public void dataFinishSuccessfully(String data) {
                System.out.println("data:" + data);
				try {
					if (data != null) {
						JsonResult jsonResult = jsonToEntity
								.parseJsonResult(data);
						int state = jsonResult.getState();
						if (state == 0) {
							// The anonymous TypeToken keeps the element type IndustryPcc at
							// runtime, so the list conversion can build IndustryPcc objects.
							Type listType = new TypeToken<LinkedList<IndustryPcc>>() {
							}.getType();
							final List<IndustryPcc> industryPccs = (List<IndustryPcc>) JsonUtil
									.jsonToList(jsonResult.getResult(),
											listType);
							System.out
									.println("industrypccs:" + industryPccs);
							if (null != industryPccs
									&& industryPccs.size() != 0) {
								// Names are copied in list order, so the dialog position which
								// indexes the same element in industryPccs.
								String[] industryNames = new String[industryPccs
										.size()];
								for (int i = 0; i < industryPccs.size(); i++) {
									System.out.println("typename1:"
											+ industryPccs.get(i));
									industryNames[i] = industryPccs.get(i)
											.getTypename();
									System.out.println("typename2:"
											+ industryPccs.get(i).getTypename());
								}

								AlertDialog.Builder builder = new AlertDialog.Builder(
										act);
								builder.setIcon(R.drawable.ic_launcher);
								builder.setTitle("选择一个行业专委");
								builder.setItems(industryNames,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												myTypeEdit
														.setText(industryPccs
																.get(which)
																.getTypename());
												RegisterAdapter.setCurrentTypeId(industryPccs
														.get(which).getId());
											}
										});
								builder.show();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

            }
        });
        registerAsync.execute(HttpUrl.IndustryPccs(), new Gson().toJson(null));
    }

    /**
     * verifyCodeType picks the handler: 1 passes the state and mButton to messageValidate, 2 to
     * messageRetrieveValidate, and any other value parses the response but shows nothing.
     */
    public static void getRequestSendMsg(Map<String, Object> params, String sendVerifyCodeUrl, final Activity act, final Button mButton,
                                         final int verifyCodeType) {
        RegisterAsync registerAsync = new RegisterAsync(act);
        registerAsync.setFinishListener(new RegisterAsync.DataFinishListener() {

            @Override
            public void dataFinishSuccessfully(String data) {
                System.out.println("====dfdf====" + data);
                if (data != null) {
                    JsonResult result = (JsonResult) JsonUtil.jsonToBean(data, JsonResult.class);
                    System.out.println("result:" + result);
                    int state = result.getState();
                    if (verifyCodeType == 1) {
                        CommonUI.getCommonUI().messageValidate(act, state, mButton);
                    }
                    if (verifyCodeType == 2){
                    	CommonUI.getCommonUI().messageRetrieveValidate(act, state, mButton);
                    }

                }
            }
        });
        registerAsync.execute(sendVerifyCodeUrl, new Gson().toJson(params));
    }

    /**
     * Every state goes to nextRegisterValidate, and only state 0 moves viewPager to currentItem.
     */
    public static void getRequestNextRegistParams(Map<String, Object> params, String nextRegisterUser, final Activity act, final ViewPager viewPager, final int currentItem) {
        RegisterAsync registerAsync = new RegisterAsync(act);
        registerAsync.setFinishListener(new RegisterAsync.DataFinishListener() {

            @Override
            public void dataFinishSuccessfully(String data) {
                System.out.println("====dfdf====" + data);
                if (data != null) {
                    JsonResult result = (JsonResult) JsonUtil.jsonToBean(data, JsonResult.class);
                    System.out.println("result:" + result);
                    int state = result.getState();
                    CommonUI.getCommonUI().nextRegisterValidate(act, state);
                    if (state == 0) {
                        viewPager.setCurrentItem(currentItem);
                    }
                }
            }
        });
        registerAsync.execute(nextRegisterUser, new Gson().toJson(params));
    }

    /**
     * Waits for a request sent with a JSON null body and returns the raw text; on interruption or
     * execution failure the trace is printed and null is returned.
     */
    public static String getResult(String url) {
        baseAsync = new BaseAsync();
        baseAsync.execute(url, new Gson().toJson(null));
        String result = null;
        try {
            result = baseAsync.get();
            Log.i("result", result);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the other waiting calls, failures reach the caller as the declared exceptions, and
     * the response text is returned without decoding.
     */
    public static String getParamstResult(Map<String, Object> map, String url) throws InterruptedException, ExecutionException {
        baseAsync = new BaseAsync();
        baseAsync.execute(url, new Gson().toJson(map));
        return baseAsync.get();
    }

    /**
     * index is the tag the caller gave getAsyBackResult, so one listener can tell several requests
     * apart; data is the raw response text.
     */
    public interface OnBackResultDataListener {
        void setBackResult(int index, String data);
    }

    /**
     * The raw response goes straight to the listener with index, with no parsing or state check.
     */
    public void getAsyBackResult(final int index, Map<String, Object> params, final String url, final Activity act) {
        Log.d("getAsyBackResult", url);
        RegisterAsync registerAsync = new RegisterAsync(act);
        registerAsync.setFinishListener(new RegisterAsync.DataFinishListener() {

            @Override
            public void dataFinishSuccessfully(String data) {
                sendMessage(index, data);
            }

        });
        registerAsync.execute(url, new Gson().toJson(params));
    }

    /**
     * Same as the four-argument form, except that isLoading is passed on to the RegisterAsync
     * constructor.
     */
    public void getAsyBackResult(final int index, Map<String, Object> params, final String url, final Activity act, boolean isLoading) {
        RegisterAsync registerAsync = new RegisterAsync(act, isLoading);
        registerAsync.setFinishListener(new RegisterAsync.DataFinishListener() {

            @Override
            public void dataFinishSuccessfully(String data) {
                sendMessage(index, data);
            }

        });
        registerAsync.execute(url, new Gson().toJson(params));
    }

    /**
     * setOnBackResultDataListener must be called before any response arrives, since the field is
     * used here directly.
     */
    private void sendMessage(int index, String data) {
        onBackResultDataListener.setBackResult(index, data);
    }

    public void setOnBackResultDataListener(OnBackResultDataListener onBackResultDataListener) {
        this.onBackResultDataListener = onBackResultDataListener;
    }
}
