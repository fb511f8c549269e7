/*
 * Keeps one AsyncHttpClient in a static field and configures it through a lazily created wrapper.
 * The first getInstance call runs the private constructor, which installs the HttpClient default
 * SSL socket factory on that shared client. getHttpsClient then hands the same object to every
 * caller.
 */
package com.dranolix.android.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.security.KeyStore;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class AsyncHttpsClient {

	/**
	 * Created when the class loads, so code that reads this field directly before any getInstance
	 * call gets a client without the socket factory setting.
	 */
	public static  AsyncHttpClient mAsyncHttpClient =  new AsyncHttpClient(){
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			AsyncHttpRequest httpRequest = null;
			if (httpRequest == null) {
				httpRequest = super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
			}
			return httpRequest;
		}
	};
	private static AsyncHttpsClient instance;
	private KeyStore keyStore;
	private AsyncHttpsClient() {
		mAsyncHttpClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
	}

	public static AsyncHttpsClient getInstance(){
		if(instance ==null){
			instance = new AsyncHttpsClient();
		}
		return instance;		
	}
	
	public AsyncHttpClient getHttpsClient(){
		return mAsyncHttpClient;
	}
	
}
