/*
 * Runs Home under Robolectric with the WebView shadow below, which records postUrl calls so tests
 * can check the target and body each web access screen sends. start fills the shared UserSession
 * singleton and then builds a new Home; show puts a fragment in the container and applies it at
 * once. webView, posted and title look views up through the current activity, so they follow
 * whatever fragment the last start or show left in the container. Other tests call the WebView's
 * own clients and listeners to check progress, full screen video, Back and downloads.
 */
package com.velsatro.vmobile.ui;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velsatro.vmobile.Constant.ExternalWebAccessType;
import com.velsatro.vmobile.R;
import com.velsatro.vmobile.api.to.auth.SysParams;
import com.velsatro.vmobile.api.to.auth.UserCredentials;
import com.velsatro.vmobile.api.to.auth.UserSession;
import com.velsatro.vmobile.ui.fragment.ExternalWebAccess1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Starts Home as Android does, with a user's session, and drives the web access screen it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.ShadowPostingWebView.class)
public class HomeTest {

	/** Robolectric's WebView records no postUrl: this one does. */
	@Implements(WebView.class)
	public static class ShadowPostingWebView extends ShadowWebView {
		/**
		 * Target of the latest postUrl on this WebView; null until the page posts.
		 */
		String postedUrl;
		String postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// Kept as UTF-8 text so tests compare the form or JSON body as strings.
			postedData = new String(postData, UTF_8);
		}
	}

	/**
	 * Gson's fromJson is lenient, so the test JSON may use unquoted names and single quotes.
	 */
	private static final Gson GSON = new Gson();

	private Home home;

	/**
	 * Filled before the activity is built, since the first fragment's title and post, checked
	 * right after start, are expected to come from the session.
	 */
	private void start(String urlId, String sysParamsJson) {
		UserSession session = UserSession.getInstance();
		// The password holds an ampersand so the form-posting tests can see it URL-encoded.
		session.setUserCredentials(GSON.fromJson("{login:'aluno',password:'s&nha',token:'tk1'}", UserCredentials.class));
		session.setSysParams(GSON.fromJson(sysParamsJson, SysParams.class));
		session.setUrlId(urlId);
		// setup takes the activity to resumed; a second start replaces home with a new activity.
		home = Robolectric.buildActivity(Home.class).setup().get();
	}

	private void start(String urlId) {
		// An empty sysParameters object leaves both payloads null.
		start(urlId, "{sysParameters:{}}");
	}

	private void show(Fragment fragment) {
		home.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		// commit only schedules the swap; executing it now lets the next lookups find the new
		// fragment's views.
		home.getSupportFragmentManager().executePendingTransactions();
	}

	private WebView webView() {
		return (WebView)home.findViewById(R.id.webView);
	}

	private ShadowPostingWebView posted() {
		// Each WebView has its own shadow, so after show this reads the new view's post.
		return Shadow.extract(webView());
	}

	private String title() {
		return ((TextView)home.findViewById(R.id.search_title)).getText().toString();
	}

	@Test
	public void lmsIsSignedInWithTheSessionToken() {
		// urlId "1" picks lms_title_1; any other value, here "2", picks lms_title_2, per
		// UserSession.getLmsTitleId.
		start("1");
		assertEquals(home.getString(R.string.lms_title_1), title());
		assertEquals(home.getString(R.string.external_web_access_url_1), posted().postedUrl);
		assertEquals("token=Verga tk1", posted().postedData);

		start("2");
		assertEquals(home.getString(R.string.lms_title_2), title());
		assertEquals(home.getString(R.string.external_web_access_url_2), posted().postedUrl);
	}

	@Test
	public void libraryIsSignedInWithTheLogin() {
		start("1");
		show(ExternalWebAccess1.newInstance(home, ExternalWebAccessType.LIBRARY_WEB));
		assertEquals(home.getString(R.string.library_web_title), title());
		assertEquals(home.getString(R.string.library_web_url), posted().postedUrl);
		// The library form is expected to post the session login, not the token.
		assertEquals("Tipo_Operacao=LOGIN&loginext=aluno", posted().postedData);
	}

	@Test
	public void externalWebAccessFollowsItsPayload() {
		// The first payload has no auto login; the second has it, with its own form key names.
		start("1", "{sysParameters:{"
				+ "externalWebAccessPayload:{title:'Moodle',applicationName:'Moodle',url:'https://moodle.company.example/'},"
				+ "externalWebAccessPayload2:{title:'Portal',applicationName:'Portal',url:'https://portal.company.example/',"
				+ "autoLoginEnabled:true,autoLoginFormKeyNameUsr:'usr',autoLoginFormKeyNamePwd:'pwd'}}}");
		show(ExternalWebAccess1.newInstance(home, ExternalWebAccessType.EXTERNAL_WEB_ACCESS_PAYLOAD));
		assertEquals("Moodle", title());
		assertEquals("https://moodle.company.example/", posted().postedUrl);
		assertEquals("token=Verga tk1", posted().postedData);

		show(ExternalWebAccess1.newInstance(home, ExternalWebAccessType.EXTERNAL_WEB_ACCESS_PAYLOAD2));
		assertEquals("Portal", title());
		assertEquals("https://portal.company.example/", posted().postedUrl);
		// Auto login posts usr and pwd under the payload's key names; the password's & becomes %26
		// so it cannot split the form.
		assertEquals("usr=aluno&pwd=s%26nha", posted().postedData);

		// With only the first payload present, the same screen is expected to load its URL and
		// post nothing.
		UserSession.getInstance().setSysParams(GSON.fromJson(
				"{sysParameters:{externalWebAccessPayload:{title:'Eventos',applicationName:'Eventos',url:'https://eventos.company.example/'}}}", SysParams.class));
		show(ExternalWebAccess1.newInstance(home, ExternalWebAccessType.EXTERNAL_WEB_ACCESS_PAYLOAD));
		assertEquals("Eventos", title());
		assertNull(posted().postedUrl);
		assertEquals("https://eventos.company.example/", shadowOf(webView()).getLastLoadedUrl());
	}

	@Test
	public void customSurveyPostsItsParametersAtItsUrl() {
		start("1");
		show(ExternalWebAccess1.newInstance(home, ExternalWebAccessType.CUSTOM_SURVEY,
				"{\"URL\":\"https://pesquisa.company.example/\",\"id\":7}"));
		assertEquals(home.getString(R.string.title_activity_custom_survey), title());
		assertEquals("https://pesquisa.company.example/", posted().postedUrl);
		// The JSON's URL member is where the post goes; the rest, {"id":7}, is the body.
		assertEquals("{\"id\":7}", posted().postedData);
	}

	@Test
	public void progressBarFollowsThePageLoad() {
		start("1");
		WebViewClient client = shadowOf(webView()).getWebViewClient();
		View progress = home.findViewById(R.id.progressBar);

		// The client's callbacks are called directly, with no page loaded, to check the bar and
		// the error toast.
		client.onPageStarted(webView(), "https://ava.company.example/", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(webView(), "https://ava.company.example/");
		assertEquals(View.GONE, progress.getVisibility());
		client.onReceivedError(webView(), WebViewClient.ERROR_CONNECT, "offline", "https://ava.company.example/");
		assertEquals("Não foi possível carregar a página!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fullScreenVideoIsLeftWithBack() {
		start("1");
		WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
		View video = new View(home);
		// A lambda cannot assign a local, so an array element records that the video view was
		// hidden.
		boolean[] hidden = {false};

		chrome.onShowCustomView(video, () -> hidden[0] = true);
		assertSame(home.getWindow().getDecorView(), video.getParent());
		assertTrue(video.isShown());
		int flags = FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON;
		// Masking with both flags ignores other window flags: equal to the mask means both are
		// set, 0 means both are cleared.
		assertEquals(flags, home.getWindow().getAttributes().flags & flags);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, home.getRequestedOrientation());

		home.onBackPressed();
		assertNull(video.getParent());
		assertTrue(hidden[0]);
		assertEquals(0, home.getWindow().getAttributes().flags & flags);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
		// Back is used up by leaving full screen, so the activity stays open.
		assertFalse(home.isFinishing());
	}

	@Test
	public void backGoesBackInThePage() {
		start("1");
		shadowOf(webView()).pushEntryToHistory("https://ava.company.example/cursos");
		// With two history entries Back goes back one page, to the first, and keeps the activity
		// open.
		shadowOf(webView()).pushEntryToHistory("https://ava.company.example/cursos/1");

		home.onBackPressed();
		assertEquals("https://ava.company.example/cursos", webView().getUrl());
		assertFalse(home.isFinishing());
	}

	@Test
	public void downloadIsEnqueuedUnderItsFileName() {
		start("1");
		DownloadListener downloads = shadowOf(webView()).getDownloadListener();
		downloads.onDownloadStart("https://ava.company.example/arquivo?id=3", "agent", "attachment; filename=\"notas.pdf\"", "application/pdf", 10);
		// The first name comes from the Content-Disposition filename; the second, with no
		// disposition, from the URL path's last segment without its query.
		downloads.onDownloadStart("https://ava.company.example/docs/plano.pdf?v=2", "agent", null, "application/pdf", 10);

		ShadowDownloadManager manager = shadowOf((DownloadManager)home.getSystemService(Context.DOWNLOAD_SERVICE));
		// Each onDownloadStart call enqueues one request.
		assertEquals(2, manager.getRequestCount());
		assertTrue(shadowOf(manager.getRequest(0)).getDestination().getPath().endsWith("/Download/notas.pdf"));
		assertTrue(shadowOf(manager.getRequest(1)).getDestination().getPath().endsWith("/Download/plano.pdf"));
		assertEquals(home.getString(R.string.downloading_file), ShadowToast.getTextOfLatestToast());
	}
}
