/*
 * Serves stubs/media from a local HttpServer on a free port and points CommonStrings.StringURLPath
 * at it. It then drives the buy-then-download flow of CategoryListView into DownLoadAudio. A
 * PURCHASED response is fed straight to ResponseHandler, tapping the category offers the download,
 * and answering Yes starts the background fetch. The tests poll the fetch with waitFor because it
 * runs on another thread.
 */
package com.FendeNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;

import com.DalroTix.CategoryListView;
import com.DalroTix.Consts.PurchaseState;
import com.DalroTix.ResponseHandler;
import com.TorveRia.CommonStrings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The media of the sold categories, served from stubs/media on this machine. */
public class DownloadTest extends AppCase {
	private HttpServer server;
	/**
	 * A test sets this to one file name so that the server answers 404 for that file only.
	 */
	private String missing = "";
	/**
	 * Captured when the test object is created, before serveMedia overwrites the static, so stop()
	 * can restore it.
	 */
	private final String defaultPath = CommonStrings.StringURLPath;

	@Before
	public void serveMedia() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the path is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Drops the leading "/" of the request path to get the file name under stubs/media.
			File file = new File("stubs/media", exchange.getRequestURI().getPath().substring(1));
			if (!file.isFile() || file.getName().equals(missing)) {
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
		});
		server.start();
		// Ends with "/" because DownLoadAudio appends the bare file name.
		CommonStrings.StringURLPath = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The home screen is built after the path is set, so the database and labels are ready for
		// the screens started later.
		home();
	}

	@After
	public void stop() {
		server.stop(0);
		CommonStrings.StringURLPath = defaultPath;
	}

	private Activity boughtFood() {
		Activity list = start(CategoryListView.class);
		// Delivers a PURCHASED state for this product id as if billing had answered, then lets the
		// main looper handle it.
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, "tablet_basic_japanese_cat_2", 0, null);
		idle();
		return list;
	}

	/** Taps the bought category, which offers the download, and answers Yes. */
	private void download(ListView categories) {
		assertOffered(categories).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private AlertDialog assertOffered(ListView categories) {
		// Cleared so the latest dialog is the one this tap shows and not one from an earlier tap.
		ShadowAlertDialog.reset();
		// Row 1 of the category list is the bought Food category.
		clickItem(categories, 1);
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("do you want to  Download this Category for Free?", org.robolectric.Shadows.shadowOf(offer).getMessage().toString());
		return offer;
	}

	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(), CommonStrings.StringAudioFolder);
	}

	@Test
	public void boughtCategoryIsDownloadedThenOpens() {
		Activity list = boughtFood();
		ListView categories = list.findViewById(R.id.CatList);
		download(categories);
		// The latest dialog is now the progress dialog, because ProgressDialog extends
		// AlertDialog; the wait ends once all 20 files exist and that dialog is dismissed, or
		// after 10 s.
		waitFor(() -> folder().list() != null && folder().list().length == 20 && !ShadowAlertDialog.getLatestDialog().isShowing(), 10000);
		assertEquals(20, folder().list().length);
		assertTrue(new File(folder(), "wl91_5.mp3").length() > 0);

		// Once downloaded, the same tap fills the subcategory list instead of offering the
		// download.
		clickItem(categories, 1);
		ListView subCategories = list.findViewById(R.id.SubCatList);
		assertEquals("Fruits", text(subCategories.getAdapter().getView(0, null, subCategories), R.id.TextRow));
	}

	@Test
	public void missingFileIsReportedAndTheCategoryStaysUndownloaded() {
		// Set before the download so this file alone answers 404.
		missing = "wl90_3.png";
		Activity list = boughtFood();
		ListView categories = list.findViewById(R.id.CatList);
		download(categories);
		waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
		assertEquals("Download failed: wl90_3.png", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(folder(), "wl90_3.png").exists());

		// The offer appears again, and the subcategory list still holds the earlier category's
		// rows.
		assertOffered(categories);
		ListView subCategories = list.findViewById(R.id.SubCatList);
		assertEquals("Family", text(subCategories.getAdapter().getView(0, null, subCategories), R.id.TextRow));
	}
}
