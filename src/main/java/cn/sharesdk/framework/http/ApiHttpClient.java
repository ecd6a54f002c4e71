package cn.sharesdk.framework.http;

import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.a.e;
import com.mob.tools.a.k;
import com.mob.tools.a.n;
import com.mob.tools.a.p;

import java.util.ArrayList;

public class ApiHttpClient extends n {
	private static ApiHttpClient instance = null;

	private ApiHttpClient() {

	}

	public static ApiHttpClient getInstance() {
		if (instance == null) {
			instance = new ApiHttpClient();
		}
		return instance;
	}

	private void reportApiEvent(String apiTag, int apiCode) {
		if (!TextUtils.isEmpty(apiTag) && apiCode > 0) {
			ShareSDK.logApiEvent(apiTag, apiCode);
		}
	}

	/**
	 * 进行一次 http post请求
	 *
	 * @param url 请求的URL
	 * @param params 请求中的url的参数
	 * @param entity 请求中的实体
	 * @param apiTag api的标签
	 * @param apiCode api的代码
	 * @return 返回一次post请求的结果
	 */
	public String post(String url, ArrayList<k<String>> params,
			k<String> entity, String apiTag, int apiCode) throws Throwable {
		return postWithHeaders(url, params, entity, null, apiTag, apiCode);
	}

	/**
	 * 进行一次 http post请求
	 *
	 * @param url 请求的URL
	 * @param params 请求中的url的参数
	 * @param entity 请求中的实体
	 * @param headers 请求中的HTTP headers
	 * @param listener 请求过程中侦听器
	 * @param apiTag api的标签
	 * @param apiCode api的代码
	 * @return 返回一次post请求的结果
	 */
	public String postWithCallback(String url, ArrayList<k<String>> params,
			k<String> entity, ArrayList<k<String>> headers, n.a listener,
			String apiTag, int apiCode) throws Throwable {
		reportApiEvent(apiTag, apiCode);
		return super.httpPost(url, params, entity, headers, listener);
	}

	/**
	 * 进行一次 http post请求
	 *
	 * @param url 请求的URL
	 * @param params 请求中的url的参数
	 * @param entity 请求中的实体
	 * @param headers 请求中的HTTP headers
	 * @param apiTag api的标签
	 * @param apiCode api的代码
	 * @return 返回一次post请求的结果
	 */
	public String postWithHeaders(String url, ArrayList<k<String>> params,
			k<String> entity, ArrayList<k<String>> headers, String apiTag,
			int apiCode) throws Throwable {
		return postWithCallback(url, params, entity, headers, null, apiTag,
				apiCode);
	}

	/**
	 * 进行一次 无参数的http get请求
	 *
	 * @param url 请求的URL
	 * @param apiTag api的标签
	 * @param apiCode api的代码
	 * @return 返回一次get请求的结果
	 */
	public String getSimple(String url, ArrayList<k<String>> headers,
			String apiTag, int apiCode) throws Throwable {

		return getWithCallback(url, headers, null, null, apiTag, apiCode);
	}

	/**
	 * 进行一次 http get请求
	 *
	 * @param url 请求的URL
	 * @param headers 请求中的HTTP headers
	 * @param params 请求中的参数
	 * @param listener get请求过程中侦听器
	 * @param apiTag api的标签
	 * @param apiCode api的代码
	 * @return 返回一次get请求的结果
	 */
	public String getWithCallback(String url, ArrayList<k<String>> headers,
			ArrayList<k<String>> params, n.a listener, String apiTag,
			int apiCode) throws Throwable {
		reportApiEvent(apiTag, apiCode);
		return super.httpGet(url, headers, params, listener);
	}

	/**
	 * 进行一次 http 原始post请求
	 *
	 * @param url 请求的URL
	 * @param headers 请求中的HTTP headers
	 * @param entity 请求中的实体
	 * @param handler post请求过程中侦听器
	 * @param apiTag api的标签
	 * @param apiCode api的代码
	 */
	public void reportRawPost(String url, ArrayList<k<String>> headers,
			e entity, p handler, String apiTag, int apiCode)
			throws Throwable {
		reportApiEvent(apiTag, apiCode);
		super.rawPost(url, headers, entity, handler, null);
	}

	/**
	 * 进行一次 http put请求
	 *
	 * @param url 请求的URL
	 * @param params 请求中的url参数
	 * @param entity 请求中的实体
	 * @param headers 请求中的HTTP headers
	 * @param listener put请求过程中侦听器
	 * @param apiTag api的标签
	 * @param apiCode api的代码
	 * @return 返回一次put请求的结果
	 */
	public String put(String url, ArrayList<k<String>> params,
			k<String> entity, ArrayList<k<String>> headers, n.a listener,
			String apiTag, int apiCode) throws Throwable {
		reportApiEvent(apiTag, apiCode);
		return super.httpPut(url, params, entity, headers, listener);
	}

	/**
	 * 进行一次 http post请求
	 *
	 * @param url 请求的URL
	 * @param params 请求中的参数, 实体
	 * @param apiTag api的标签
	 * @param apiCode api的代码
	 * @return 返回一次post请求的结果
	 * @throws Throwable
	 */
	public String postSimple(String url, ArrayList<k<String>> params,
			String apiTag, int apiCode) throws Throwable {
		return post(url, params, null, apiTag, apiCode);
	}

	/**
	 * 发送json 类型的http请求
	 *
	 * @param url 请求的url
	 * @param entity 参数的实体
	 * @param headers 请求中的HTTP headers
	 * @param listener 请求过程中侦听器
	 * @return 请求的返回值
	 */
	public String jsonPost(String url, ArrayList<k<String>> entity,
			ArrayList<k<String>> headers, n.a listener,
			String apiTag, int apiCode) throws Throwable {
		reportApiEvent(apiTag, apiCode);
		return super.jsonPost(url, entity, headers, listener);
	}
}
