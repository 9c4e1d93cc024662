/*
 * Hosts an embedded web page in a fragment and chooses what to load from the access type given to
 * newInstance. newInstance turns that type into one boolean argument per case, and onCreateView
 * reads those flags back. onCreateView then sets up the WebView for scripts, storage, downloads
 * and full-screen video, and posts login data or a token to a URL taken from configuration, system
 * parameters or string resources. Page progress flows to one progress bar from both the chrome
 * client and the inner WebViewClient. Back presses first go to the chrome client and only then to
 * the web history.
 */
package com.velsatro.vmobile.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velsatro.vmobile.ConfigHelper;
import com.velsatro.vmobile.Constant;
import com.velsatro.vmobile.R;
import com.velsatro.vmobile.VMApplication;
import com.velsatro.vmobile.api.task.TaskResponse;
import com.velsatro.vmobile.api.task.TaskResult;
import com.velsatro.vmobile.api.task.auth.DoAuthenticateMinhaBibliotecaTask;
import com.velsatro.vmobile.api.task.auth.DoAuthenticateStudeoTask;
import com.velsatro.vmobile.api.task.auth.DoAuthenticateTimelineTask;
import com.velsatro.vmobile.api.to.auth.AuthMinhaBibliotecaResponse;
import com.velsatro.vmobile.api.to.auth.AuthStudeoResponse;
import com.velsatro.vmobile.api.to.auth.AuthTimelineResponse;
import com.velsatro.vmobile.api.to.auth.SysParameters;
import com.velsatro.vmobile.api.to.auth.UserCredentials;
import com.velsatro.vmobile.api.to.auth.UserSession;
import com.velsatro.vmobile.ui.ActivityBase;
import com.velsatro.vmobile.ui.Home;
import com.velsatro.vmobile.ui.widget.VideoEnabledWebChromeClient;
import com.velsatro.vmobile.ui.widget.VideoEnabledWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.apache.http.util.EncodingUtils;

public class ExternalWebAccess1 extends FragmentBase{

	private VideoEnabledWebView webView;
	private ProgressBar progress;
	private VideoEnabledWebChromeClient webChromeClient;
	/**
	 * Read from the session in onCreateView; its login, password and token fill the POST bodies
	 * built there.
	 */
	private UserCredentials credentials;
	/**
	 * Each flag mirrors the argument of the same name written by newInstance and is assigned in
	 * onCreateView; with a null access type all of them stay false.
	 */
	private boolean isLibraryWebEnabled = false;
	private boolean isLibraryPearsonEnabled = false;
	private boolean isCustomSurvey = false;
	private boolean isContactUs = false;
	private boolean isUnifaaCareersWeb = false;
	private boolean isUnifaaEventsWeb = false;
	private boolean isUnifaaCoursesWebAccess = false;
	private boolean isExternalWebAccessPayload = false;
	private boolean isExternalWebAccessPayload2 = false;
	private boolean LmsAuthRequired = false;
	private String lmsToken = null;
	
	/**
	 * With no access type every flag is false, so onCreateView takes the blackboard-or-token
	 * branch at the end.
	 */
	public static Fragment newInstance(Context context) {
		return newInstance(context, null, null);
	}
	
	public static Fragment newInstance(Context context, Constant.ExternalWebAccessType externalWebAccessType) {
		return newInstance(context, externalWebAccessType, null);
	}
	
	/**
	 * Each flag is true only when the type equals its own constant, so at most one is set. The
	 * survey parameters are stored only for CUSTOM_SURVEY and dropped for every other type.
	 */
	public static Fragment newInstance(Context context, Constant.ExternalWebAccessType externalWebAccessType, String custon_survey_parameters) {
		Bundle bundle                       = new Bundle();
		bundle.putBoolean("isLibraryWebEnabled", externalWebAccessType == Constant.ExternalWebAccessType.LIBRARY_WEB);
		bundle.putBoolean("isLibraryPearsonEnabled", externalWebAccessType == Constant.ExternalWebAccessType.LIBRARY_PEARSON);
		bundle.putBoolean("isCustomSurvey", externalWebAccessType == Constant.ExternalWebAccessType.CUSTOM_SURVEY);
		bundle.putBoolean("isContactUs", externalWebAccessType == Constant.ExternalWebAccessType.CONTACT_US);
		bundle.putBoolean("isUnifaaCareersWeb", externalWebAccessType == Constant.ExternalWebAccessType.UNIFAA_CAREERS_WEB);
		bundle.putBoolean("isUnifaaEventsWeb", externalWebAccessType == Constant.ExternalWebAccessType.UNIFAA_EVENTS_WEB);
		bundle.putBoolean("isUnifaaCoursesWebAccess", externalWebAccessType == Constant.ExternalWebAccessType.UNIFAA_COURSES_WEB_ACCESS);
		bundle.putBoolean("isExternalWebAccessPayload", externalWebAccessType == Constant.ExternalWebAccessType.EXTERNAL_WEB_ACCESS_PAYLOAD);
		bundle.putBoolean("isExternalWebAccessPayload2", externalWebAccessType == Constant.ExternalWebAccessType.EXTERNAL_WEB_ACCESS_PAYLOAD2);

		bundle.putBoolean("LmsAuthRequired", false);

		if(externalWebAccessType == Constant.ExternalWebAccessType.CUSTOM_SURVEY) {
			bundle.putString("custon_survey_parameters", custon_survey_parameters);
		}
		
	   	// Fragment.instantiate attaches the bundle as the arguments, so the system can rebuild
	   	// this fragment with the same flags after recreation.
	   	return Fragment.instantiate(context, ExternalWebAccess1.class.getName(), bundle);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
    	View rootView           = inflater.inflate(R.layout.external_web_access_1, container, false);
    	
    	// Requires arguments, so the fragment must be created through newInstance; with no
    	// arguments getArguments() returns null and these reads throw a NullPointerException.
    	isLibraryWebEnabled = this.getArguments().getBoolean("isLibraryWebEnabled");
    	isLibraryPearsonEnabled = this.getArguments().getBoolean("isLibraryPearsonEnabled");
    	isCustomSurvey = this.getArguments().getBoolean("isCustomSurvey");
    	isContactUs = this.getArguments().getBoolean("isContactUs");
    	isUnifaaCareersWeb = this.getArguments().getBoolean("isUnifaaCareersWeb");
    	isUnifaaEventsWeb = this.getArguments().getBoolean("isUnifaaEventsWeb");
    	isUnifaaCoursesWebAccess  = this.getArguments().getBoolean("isUnifaaCoursesWebAccess");
		isExternalWebAccessPayload  = this.getArguments().getBoolean("isExternalWebAccessPayload");
		isExternalWebAccessPayload2  = this.getArguments().getBoolean("isExternalWebAccessPayload2");
    	    	
    	// The session must already hold credentials and system parameters, because the branches
    	// below dereference both without null checks.
    	credentials             = UserSession.getInstance().getUserCredentials();
		SysParameters sysParameters = UserSession.getInstance().getSysParams().getSysParameters();

		((Home)getActivity()).getCurrentContext();
		
		// The default title comes from a resource id kept in the session; some load branches below
		// replace it.
		String headerTitle = getResources().getString(UserSession.getInstance().getLmsTitleId());
		
		TextView search_title = rootView.findViewById(R.id.search_title);
		search_title.setText(headerTitle);
		
		ImageView iconRefresh = rootView.findViewById(R.id.icon_refresh);
		
		iconRefresh.setColorFilter(getActivity().getResources().getColor(R.color.default_navbar_textcolor));
		
		// The icon is hidden, but its listener still reloads the current page once the icon is
		// made visible.
		iconRefresh.setVisibility(View.INVISIBLE);
		
		iconRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				webView.reload(); 
			}
		});
	
		webView                 = rootView.findViewById(R.id.webView);
		progress                = rootView.findViewById(R.id.progressBar);

		// Uses a 0–100 range to match the progress values the chrome client reports.
		progress.setMax(100);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		// File access, cross-origin access from file URLs (API 16+) and DOM storage are turned on
		// before any page loads, so pages get them from their first request.
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(true);
			settings.setAllowUniversalAccessFromFileURLs(true);
		}
		settings.setDomStorageEnabled(true);

		settings.setAppCacheEnabled(true);
		// Prefers cached copies, but clearCache(true) runs further down before the first load, so
		// only entries created after that point are reused.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Lets embedded media start without a tap on API 17 and above.
			settings.setMediaPlaybackRequiresUserGesture(false);
		}

		// API 21+ allows mixed HTTP/HTTPS content and uses a hardware layer; API 19–20 also uses a
		// hardware layer; anything older falls back to a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		}
		else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}

		// Downloads go to the system DownloadManager instead of the WebView, which has no built-in
		// download handling.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				try {

					DownloadManager.Request request = new DownloadManager.Request(
							Uri.parse(url));

					String fileName;

					// Prefer the name from Content-Disposition, otherwise take the last URL segment without query
					if(!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
						// Example: 'attachment; filename="report.pdf"; size=10' splits to
						// '"report.pdf"; size=10', then to '"report.pdf"', and losing the quotes
						// leaves report.pdf.
						fileName = contentDisposition.split("filename=")[1].split(";")[0].replace("\"", "").trim();
					}
					else
					{
						// Example: ".../files/doc.pdf?x=1" gives "doc.pdf?x=1", and cutting at the
						// last '?' gives "doc.pdf".
						fileName = url.substring(url.lastIndexOf("/") + 1);
						if(fileName.contains("?"))
							fileName = fileName.substring(0, fileName.lastIndexOf("?"));
					}

					CookieManager cookieManager = CookieManager.getInstance();

					// Copies the WebView's cookies for this URL onto the request, so files that
					// need the page session download under the same login.
					String cookie          = cookieManager.getCookie(url);

					request.addRequestHeader("cookie", cookie);

					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					// Saves into the public Downloads directory under the derived name and shows a
					// notification that stays after completion.
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

					DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

					dm.enqueue(request);

					Toast.makeText(getContext(), getResources().getString(R.string.downloading_file), Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
				
		// The window's root view is passed both as the non-video view and as the container in
		// which full-screen video is placed; loadingView is inflated without a parent for the
		// client to show.
		View decorView = getActivity().getWindow().getDecorView().getRootView();
		ViewGroup videoLayout = (ViewGroup)getActivity().getWindow().getDecorView().getRootView();
		View loadingView = inflater.inflate(R.layout.view_loading_video, null);
		webChromeClient = new VideoEnabledWebChromeClient(decorView, videoLayout, loadingView, webView, (ActivityBase)getActivity()) {
			
		    @Override
		    public void onProgressChanged(WebView view, int progress) {
		    	// The parameter named progress shadows the field, so the outer instance is named
		    	// explicitly to reach the ProgressBar.
		    	ExternalWebAccess1.this.progress.setProgress(progress);
		        super.onProgressChanged(view, progress);
		    }
		    
		    @Override
		    public Bitmap getDefaultVideoPoster() {
		    	// Shows this hint each time the WebView asks for a poster, which is when a video
		    	// element appears.
		    	Toast.makeText(getContext(), "Ative o modo tela cheia para rotacionar o video.", Toast.LENGTH_LONG).show();
		    	return super.getDefaultVideoPoster();
		    }
		   		    
		};		
		
	    webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
	        @Override
	        public void toggledFullscreen(boolean fullscreen) {
	            // Entering full screen lets the sensor choose the orientation, sets the fullscreen
	            // and keep-screen-on window flags, and hides the system bars. Leaving clears both
	            // flags, restores the bars and locks to portrait.
	            if (fullscreen) {
	                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
	                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	                getActivity().getWindow().setAttributes(attrs);
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	                            | View.SYSTEM_UI_FLAG_FULLSCREEN
	                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
	                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	                }
	            } else {
	            	WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
	                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
	                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	                getActivity().getWindow().setAttributes(attrs);
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                }
	            }

	        }
	    });
	    
		// Both clients are attached before any load below, so the first page already reports
		// progress and keeps its navigation in this view.
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new InsideWebViewClient());	
	
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		webView.clearCache(true);
		
		
        // Computed for every type, though only the last two branches use it.
        String url = getLmsURL();
		// Branches are checked in a fixed order: library web, payload, payload2, custom survey,
		// then the blackboard form, with a token POST as the fallback.
		if(isLibraryWebEnabled) {
			// Example: login "ana" gives the body "Tipo_Operacao=LOGIN&loginext=ana", posted as
			// UTF-8.
			String content = "Tipo_Operacao=LOGIN&loginext="+credentials.getLogin();
			webView.postUrl(ConfigHelper.libraryWebURL(), EncodingUtils.getBytes(content, "utf-8"));
			search_title.setText(ConfigHelper.libraryWebTitle());
			
		} else if (isExternalWebAccessPayload) {
			search_title.setText(sysParameters.getExternalWebAccessPayload().getTitle());

			// Three-way choice. When the configured application name equals the fixed literal, the
			// session token is posted. Otherwise, if auto-login is enabled, a form with configured
			// field names is posted. Otherwise the URL is opened with a plain GET.
			if(sysParameters.getExternalWebAccessPayload().getApplicationName().equals("Moodle")) {
				String content = "token=Verga " + credentials.getToken();
				webView.postUrl(sysParameters.getExternalWebAccessPayload().getUrl(), EncodingUtils.getBytes(content, "utf-8"));
			} else if (sysParameters.getExternalWebAccessPayload().isAutoLoginEnabled()){
				// Example: field names "user" and "pass", login "ana" and password "a&b" give
				// "user=ana&pass=a%26b", because Uri.encode escapes the '&'.
				String content = sysParameters.getExternalWebAccessPayload().getAutoLoginFormKeyNameUsr()+"="+credentials.getLogin();
				content += "&"+sysParameters.getExternalWebAccessPayload().getAutoLoginFormKeyNamePwd()+"="+Uri.encode(credentials.getPassword());
				webView.postUrl(sysParameters.getExternalWebAccessPayload().getUrl(), EncodingUtils.getBytes(content, "utf-8"));
			}	else {
				webView.loadUrl(sysParameters.getExternalWebAccessPayload().getUrl());
			}

		} else if (isExternalWebAccessPayload2) {
			// The same three-way choice as above, driven by the second payload configuration.
			search_title.setText(sysParameters.getExternalWebAccessPayload2().getTitle());

			if(sysParameters.getExternalWebAccessPayload2().getApplicationName().equals("Moodle")) {
				String content = "token=Verga " + credentials.getToken();
				webView.postUrl(sysParameters.getExternalWebAccessPayload2().getUrl(), EncodingUtils.getBytes(content, "utf-8"));
			} else if (sysParameters.getExternalWebAccessPayload2().isAutoLoginEnabled()){
				String content = sysParameters.getExternalWebAccessPayload2().getAutoLoginFormKeyNameUsr()+"="+credentials.getLogin();
				content += "&"+sysParameters.getExternalWebAccessPayload2().getAutoLoginFormKeyNamePwd()+"="+Uri.encode(credentials.getPassword());
				webView.postUrl(sysParameters.getExternalWebAccessPayload2().getUrl(), EncodingUtils.getBytes(content, "utf-8"));
			}	else {
				webView.loadUrl(sysParameters.getExternalWebAccessPayload2().getUrl());
			}

		} else if(isCustomSurvey) {
			
			search_title.setText(getResources().getString(R.string.title_activity_custom_survey));
						
			String custom_survey_parameters = getArguments().getString("custon_survey_parameters");
			
			// The survey arguments must be a JSON object with a "URL" member; without it, get
			// returns null and getAsString throws.
			JsonObject custom_survey_json_object = new Gson().fromJson(custom_survey_parameters, JsonObject.class);
			
			String url_custom_survey = custom_survey_json_object.get("URL").getAsString();
					
			// The URL member is removed so that only the remaining members are posted. Example:
			// {"URL":"u","id":3} posts {"id":3} to u.
			custom_survey_json_object.remove("URL");
			
			byte[] post = EncodingUtils.getBytes(custom_survey_json_object.toString(), "utf-8");
		    webView.postUrl(url_custom_survey, post);
			
		}
		else if(ConfigHelper.isOpenBlackboard())
		{
			// Sends the login and the encoded password as a username/password form body to the URL
			// chosen by getLmsURL.
			String content = "username="+credentials.getLogin();
			content += "&password="+Uri.encode(credentials.getPassword());
			webView.postUrl(url, EncodingUtils.getBytes(content, "utf-8"));
		}
		else {
			// Default path: the session token, after a fixed prefix, is posted to the URL chosen
			// by getLmsURL.
			String content = "token=Verga "+credentials.getToken();
			webView.postUrl(url, EncodingUtils.getBytes(content, "utf-8"));
		}
		
		return rootView;
    }
    
    /**
     * Runs the authentication task with the credentials string and the given URL. The result
     * object is cast so that the AuthMinhaBibliotecaResponse overload of onLoginSucess handles it,
     * and a null response or failed cast is caught and shown as a toast.
     */
    private AsyncTask<?,?,?> doGetMinhaBibliotecaAuthUrlTask(UserCredentials credentials, String autenticacaoBIbliotecaUrl){
    	
    	return new DoAuthenticateMinhaBibliotecaTask(new TaskResult() {
						
				@Override
				public void onTaskResult(AsyncTask<?, ?, ?> task, TaskResponse response) {
					try {
						
						onLoginSucess((AuthMinhaBibliotecaResponse)response.getTo());
						
					}
					catch(Exception e) {
						e.printStackTrace();
				    	Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}).execute(credentials.toString(), autenticacaoBIbliotecaUrl);
    	
    }
    
    /**
     * Same pattern with a single credentials argument. The cast to AuthStudeoResponse picks the
     * onLoginSucess overload that appends the token to the LMS URL.
     */
    private AsyncTask<?,?,?> doAuthenticateTask(UserCredentials credentials) {
    	return new DoAuthenticateStudeoTask(new TaskResult() {
			
			@Override
			public void onTaskResult(AsyncTask<?, ?, ?> task, TaskResponse response) {
				try {
					
					onLoginSucess((AuthStudeoResponse)response.getTo());
					
				}
				catch(Exception e) {
					e.printStackTrace();
			    	Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}).execute(credentials.toString());
	} 



	/**
	 * Same pattern again. The result goes to onLoginTimelineSucess, which builds a self-submitting
	 * form.
	 */
	private AsyncTask<?,?,?> doAuthenticateTimelineTask(UserCredentials credentials) {
		return new DoAuthenticateTimelineTask(new TaskResult() {

			@Override
			public void onTaskResult(AsyncTask<?, ?, ?> task, TaskResponse response) {
				try {

					onLoginTimelineSucess((AuthTimelineResponse)response.getTo());

				}
				catch(Exception e) {
					e.printStackTrace();
					Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}).execute(credentials.toString());
	}
    
	/**
	 * The token is joined onto getLmsURL() with no separator; with no token, the bare URL is
	 * loaded.
	 */
	private void onLoginSucess(AuthStudeoResponse responseTO) {
		if(responseTO != null && responseTO.getToken() != null) {
			String token = responseTO.getToken();
			webView.loadUrl(getLmsURL() + token);
		} else {
			webView.loadUrl(getLmsURL());
		}
	}

	/**
	 * Opens the returned authentication URL directly; a missing response or URL only produces a
	 * toast and loads nothing.
	 */
	private void onLoginSucess (AuthMinhaBibliotecaResponse responseTO){
		if(responseTO != null && responseTO.getAuthUrl() != null) {
			webView.loadUrl(responseTO.getAuthUrl());
		} else {
			Toast.makeText(getContext(), "Não foi possível autenticar.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds an HTML page whose script submits a POST form to the timeline URL as soon as it
	 * loads. This turns a token into a form post that a plain loadUrl could not send.
	 */
	private void onLoginTimelineSucess(AuthTimelineResponse responseTO) {
		if(responseTO != null && responseTO.getToken() != null) {
			String html = "<!DOCTYPE html><html lang='en'> <head> <style>html{font-size:100%; font:inherit; vertical-align:baseline;}form#requisicao{display: flex; flex-direction: column; justify-content: center; min-height: 100vh; max-height:100vh;}form#requisicao > h4{text-align: center; margin: 0 !important;}body{background-color:#b8312f; color:#c57472; font-family:sans-serif; font-size:3em; padding:0; margin:0;}</style> </head> <body>";

			html += "<form id='requisicao' name='requisicao' action='" + ConfigHelper.timeLineWebUrl() + "' method='POST'>";

			html += "<h4>Preparando o ambiente...</h4>";

			String token = responseTO.getToken();
			Map<String, String> params = new HashMap<>();
			params.put("id_token", token);
			params.put("state", "1011098917719904");
			params.put("token_type", "");
			params.put("scope", "openid%20profile%20edebe-oauth");
			params.put("audience", "app-familia");

			// Writes one hidden input per map entry. HashMap gives no ordering guarantee, so the
			// field order in the form may vary.
			for (Map.Entry<String, String> param : params.entrySet()) {
				html += "<input type='hidden' name='" + param.getKey() + "' value='" + param.getValue() + "'/>";
			}

			html += "</form>";
			html += "<script language='javascript'>";
			html += "var requisicao=document.requisicao;";
			html += "requisicao.submit();";
			html += "</script>";
			html += "</body></html>";

			// loadData renders the string as the page itself, so its script runs and the browser
			// then leaves for the form action.
			webView.loadData(html, "text/html", "UTF-8");
		} else {
			Toast.makeText(getContext(), "Não foi possível autenticar.", Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Picks one of four string resources using two tests, approval build and URL id. Example: an
     * approval build with URL id "2" gives external_web_access_url_approval_2.
     */
    private String getLmsURL() {

    	boolean isFirstUrl = isFirstLmsUrl();
    	boolean isApproval = ConfigHelper.isApproval();
    	String url = isApproval ? getResources().getString(R.string.external_web_access_url_approval_1) : getResources().getString(R.string.external_web_access_url_1);
    	if(!isFirstUrl)
    		url = isApproval ? getResources().getString(R.string.external_web_access_url_approval_2) : getResources().getString(R.string.external_web_access_url_2);

		return url;
    }
    
    private boolean isFirstLmsUrl() {
    	// The session's URL id must be non-null; "1" selects the first URL and any other value the
    	// second.
    	return UserSession.getInstance().getUrlId().equals("1");
    }
        
    @Override
    public boolean canBack() {
    	// parseBoolean is true only for "true", ignoring case. When that resource says the page
    	// lives in the tab bar, back handling by this fragment is refused.
    	String show_in_tab_bar = VMApplication.getInstance().getResources().getString(R.string.external_web_access_show_in_tab_bar);
    	boolean showInTabBar = Boolean.parseBoolean(show_in_tab_bar);
    	return !showInTabBar;
    }
    
    @Override
    public void onBackPressed() {
    	// The chrome client gets the first chance, such as leaving full-screen video. Only when it
    	// declines does the WebView step back in history, and with no history the press is
    	// consumed with no effect.
    	if (!webChromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
            	webView.goBack();
            } 
        }
    }
    
    @Override
	public void onPause() {
		super.onPause();		
		// Pausing the WebView with the fragment halts its timers and media while the screen is
		// hidden; onResume restarts them.
		webView.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Any load still running is stopped once the fragment is no longer visible.
		webView.stopLoading();
	}    

	@Override
	public void update(Observable observable, Object data) {}
	
	@Override
	public boolean cancelCloseApp() {
        return true;
    }

	/**
	 * Keeps navigation inside this WebView and drives the progress bar for main-frame loads.
	 */
	private class InsideWebViewClient extends WebViewClient {
        
		/**
         * Give the host application a chance to take over the control when a new
         * url is about to be loaded in the current WebView.
         *
         * @param view WebView that is initiating the callback.
         * @param url The url to be loaded.
         * @return True if the host application wants to leave the current WebView
         *     and handle loading the url by itself, otherwise return false.
         */
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
     
            // Loads every link in this same view and returns true, so no external app is asked to
            // open it.
            view.loadUrl(url);
            
            return true;
        }
        
        /**
         * Notify the host application that a page has started loading. This method
         * is called once for each main frame load so a page with iframes or
         * framesets will call onPageStarted one time for the main frame. This also
         * means that onPageStarted will not be called when the contents of an
         * embedded frame changes, i.e. clicking a link whose target is an iframe.
         *
         * @param view The WebView that is initiating the callback.
         * @param url The url to be loaded.
         * @param favicon The favicon for this page if it already exists in the
         *     database.
         */
        @Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	
        	// Resets the bar at the start of each main-frame load; onPageFinished fills it to 100
        	// and hides it, and onProgressChanged moves it in between.
        	progress.setProgress(0);
        	progress.setVisibility(View.VISIBLE);
        	
        }
        
        /**
         * Notify the host application that a page has finished loading. This method
         * is called only for main frame. When onPageFinished() is called, the
         * rendering picture may not be updated yet. To get the notification for the
         * new Picture, use onNewPicture. 
         *
         * @param view The WebView that is initiating the callback.
         * @param url The url of the page.
         */
        
        
        @Override
		public void onPageFinished(WebView view, String url) {
        	progress.setProgress(100);
        	progress.setVisibility(View.GONE);
        }
        
        /**
         * Report an error to the host application. These errors are unrecoverable
         * (i.e. the main resource is unavailable). The errorCode parameter
         * corresponds to one of the ERROR_* constants.
         * @param view The WebView that is initiating the callback.
         * @param errorCode The error code corresponding to an ERROR_* value.
         * @param description A String describing the error.
         * @param failingUrl The url that failed to load.
         */
        @Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	// Only a toast is shown; the WebView keeps whatever error page it displays.
        	Toast.makeText(getContext(), "Não foi possível carregar a página!", Toast.LENGTH_LONG).show();
            
        }
        
    	@Override
    	public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {

			// Logs the error, then relies on the base WebViewClient, which cancels the load when
			// it meets an SSL error.
			Log.e("WEB_SSL_ERROR", error.toString());
			super.onReceivedSslError(view, handler, error);
    	}
        
        
    }
	
}
