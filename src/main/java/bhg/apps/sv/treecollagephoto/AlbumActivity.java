/*
 * Shows the files in the app's album folder on external storage as a grid, or an empty-state
 * layout when nothing can be listed. onCreate resolves the folder from FirstActivity.folderName,
 * lists it, collects each file's absolute path and hands them to GalleryAdapter. The Up button
 * restarts MainActivity in a cleared task.
 */
package bhg.apps.sv.treecollagephoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import android.support.v7.app.AppCompatActivity;
import unnamed.GalleryAdapter;

public class AlbumActivity extends AppCompatActivity {
	private GridView gridView;
	private RelativeLayout contentLayout;
	private RelativeLayout emptyLayout;


	private Toolbar toolbar;

	File albumDir;
	GalleryAdapter adapter;
	
	private File[] files;
	private String[] paths;
	private String[] names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		gridView = (GridView) findViewById(R.id.gridView1);
		contentLayout = (RelativeLayout) findViewById(R.id.layoutContent);
		emptyLayout = (RelativeLayout) findViewById(R.id.layoutEmpty);

		// check external storage state
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// The folder name is wrapped in single quote characters, the same path form
			// EighthActivity.saveImage writes its PNG files into, so saved collages are what this
			// grid lists.
			albumDir = new File(Environment.getExternalStorageDirectory() + "/'"
					+ FirstActivity.folderName + "'/");

		} else {
			Toast.makeText(getApplicationContext(), "Error! No SDCARD Found!",
					Toast.LENGTH_SHORT).show();
		}

		// listFiles returns null when the path is missing or is not a directory, so an unmounted
		// card, a missing folder and an empty folder all reach the empty-layout branch.
		files = albumDir != null ? albumDir.listFiles() : null;

		if (files == null || files.length == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			if (albumDir.isDirectory()) {
				// names is sized to match paths but its entries are left null.
				paths=new String[files.length];
				names=new String[files.length];
				for (int i = 0; i < files.length; i++) {
					paths[i] = files[i].getAbsolutePath();
				}
			}
		}

		if (paths != null) {
			adapter = new GalleryAdapter(this, paths, names);

		}

		// When no paths were collected, adapter is still null here and the grid gets no adapter.
		gridView.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent upIntent = new Intent(getApplicationContext(), MainActivity.class);
				// CLEAR_TASK together with NEW_TASK starts MainActivity as the only activity in a
				// fresh task.
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(upIntent);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
