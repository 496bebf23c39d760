/*
 * Shows a grid of collage frames; tapping one opens the album picker with a cap on how many images
 * may be chosen for that frame. Each grid position is tied to a request code. onActivityResult
 * uses that code to check how many images came back and then starts the matching collage screen
 * with the chosen paths as data1, data2 and so on. Backing out of the picker closes this screen,
 * and any toolbar menu item returns to MainActivity on a fresh task. On creation it also asks for
 * camera and storage permissions on Android 6.0 and later, and loads a banner ad.
 */
package bhg.apps.sv.treecollagephoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import bhg.apps.sv.treecollagephoto.multipleimageselect.activities.AlbumSelectActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.support.v7.app.AppCompatActivity;
import unnamed.FrameResources;
import unnamed.ImageItem;

public class FrameActivity extends AppCompatActivity {
    /**
     * Grid of frame choices; its item clicks go to AlbumPickListener, which is attached once in
     * onCreate.
     */
    GridView gridView;
    /**
     * Adapter that supplies the grid cells. AlbumPickListener acts only on positions 0 to 15; a
     * tap on any other position starts nothing.
     */
    FrameResources adapter;
    /**
     * Set as the support action bar so that its up arrow arrives in onOptionsItemSelected.
     */
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: loadBannerAd and the findViewById calls below look up
        // views in it and would get null before this call.
        setContentView(R.layout.activity_frame);
        // The permission request is asynchronous, so the grid is built and shown below whether or
        // not the user has answered the dialog yet.
        ensurePermissions();
        loadBannerAd();
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new FrameResources(this);
        // The adapter is created with this activity as its context before it is attached, so the
        // grid has its cells from the first layout pass.
        gridView.setAdapter(adapter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Together with the next call this shows the home-as-up arrow; a tap on it is handled
            // by onOptionsItemSelected like any other menu item.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Attached after the adapter, so no click can arrive before the grid has items.
        gridView.setOnItemClickListener(new AlbumPickListener());

    }

    /**
     * Maps a grid position to three values: the picker's image cap ("limit"), a "datalimit" label
     * and a request code. onActivityResult later demands exactly the same count for that code.
     * Position 0 uses request code 2000, and every other position n uses n itself. For example,
     * position 5 asks for 8 images under code 5, and the result then needs at least 8 images to
     * open SixthActivity.
     */
    class AlbumPickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Frame 0 allows up to 5 images, and its result comes back under code 2000 rather than
            // 0.
            if (position == 0) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                // "limit" is the numeric cap read by AlbumSelectActivity; "datalimit" travels as a
                // separate string extra next to it, and this class does not read it back.
                intent.putExtra("limit",5);
                intent.putExtra("datalimit","zero_five");
                startActivityForResult(intent, 2000);
            }
            else if (position == 1) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",4);
                intent.putExtra("datalimit","one_four");
                // Frame 1 uses code 1 with a cap of 4, and its result is handled by the
                // requestCode == 1 branch.
                startActivityForResult(intent, 1);
            }
            else if (position == 2) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",5);
                intent.putExtra("datalimit","two_five");
                // Frame 2 uses code 2 with a cap of 5.
                startActivityForResult(intent, 2);
            }
            else if (position == 3) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",4);
                intent.putExtra("datalimit","three_four");
                // Frame 3 uses code 3 with a cap of 4.
                startActivityForResult(intent, 3);
            }
            else if (position == 4) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",6);
                intent.putExtra("datalimit","four_six");
                // Frame 4 uses code 4 with a cap of 6.
                startActivityForResult(intent, 4);
            }
            else if (position == 5) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",8);
                intent.putExtra("datalimit","five_eight");
                // Frame 5 uses code 5 with the largest cap of all, 8.
                startActivityForResult(intent, 5);
            }
            else if (position == 6) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",5);
                intent.putExtra("datalimit","six_five");
                // Frame 6 uses code 6 with a cap of 5.
                startActivityForResult(intent, 6);
            }
            else if (position == 7) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",7);
                intent.putExtra("datalimit","seven_seven");
                // Frame 7 uses code 7 with a cap of 7.
                startActivityForResult(intent, 7);
            }
            else if (position == 8) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",4);
                intent.putExtra("datalimit","eight_four");
                // Frame 8 uses code 8 with a cap of 4.
                startActivityForResult(intent, 8);
            }
            else if (position == 9) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",6);
                intent.putExtra("datalimit","ninth_six");
                // Frame 9 uses code 9 with a cap of 6.
                startActivityForResult(intent, 9);
            }
            else if (position == 10) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",4);
                intent.putExtra("datalimit","tenth_four");
                // Frame 10 uses code 10 with a cap of 4.
                startActivityForResult(intent, 10);
            }
            else if (position == 11) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",6);
                intent.putExtra("datalimit","eleventh_six");
                // Frame 11 uses code 11 with a cap of 6.
                startActivityForResult(intent, 11);
            }
            else if (position == 12) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",6);
                intent.putExtra("datalimit","twelve_six");
                // Frame 12 uses code 12 with a cap of 6.
                startActivityForResult(intent, 12);
            }
            else if (position == 13) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",4);
                intent.putExtra("datalimit","thirtin_four");
                // Frame 13 uses code 13 with a cap of 4.
                startActivityForResult(intent, 13);
            }
            else if (position == 14) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",5);
                intent.putExtra("datalimit","fourtin_five");
                // Frame 14 uses code 14 with a cap of 5.
                startActivityForResult(intent, 14);
            }
            else if (position == 15) {
                Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit",7);
                intent.putExtra("datalimit","fiftinth_seven");
                // Frame 15 uses code 15 with a cap of 7.
                startActivityForResult(intent, 15);
            }
        }
    }

    /**
     * Receives the picker's answer and dispatches on the request code set in AlbumPickListener.
     * Each branch checks that at least as many images came back as the frame's cap. A short
     * selection shows a toast and keeps this grid open so the user can pick again. A full
     * selection opens that frame's screen with paths data1 to dataN and then finishes this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Backing out of the picker for any frame closes this screen as well, before the request
        // code is looked at.
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // This branch runs only when the request code is 2000, the result is RESULT_OK and
            // data is non-null. If one of those fails, the chain goes on to the numeric codes,
            // none of which equals 2000, so nothing happens.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            // Five images are needed. With 4 or fewer, for example 3, the toast appears and no
            // screen is started.
            if (images.size() <= 4) {

                Toast.makeText(getApplicationContext(), "Please Select 5 images",
                        Toast.LENGTH_LONG).show();

            } else {
               // Joins every returned path, one per line, into stringBuffer; the intent below
               // reads the paths straight from the list.
               for (int i = 0; i < totalimage; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            // Paths are passed in the list's order as data1 to data5. If more than five came back,
            // only the first five are forwarded.
            Intent b = new Intent(getApplicationContext(), FirstActivity.class);
            b.putExtra("data1", images.get(0).path);
            b.putExtra("data2", images.get(1).path);
            b.putExtra("data3", images.get(2).path);
            b.putExtra("data4", images.get(3).path);
            b.putExtra("data5", images.get(4).path);
            startActivity(b);
            // Finishing removes the grid from the back stack, so pressing back in FirstActivity
            // does not return here.
            finish();
        }
        } else if (requestCode == 1) {
            // Branches for codes 1 to 15 test only the request code, not the result code or data,
            // so any result other than RESULT_CANCELED reaches them.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            // Code 1 needs 4 images: 3 or fewer shows the toast, and 4 opens SecondActivity with
            // data1 to data4.
            if (images.size() <= 3) {
                Toast.makeText(getApplicationContext(), "Please Select 4 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), SecondActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                startActivity(b);
                finish();
            }

        } else if (requestCode == 2) {
            // Code 2 needs 5 images; with 5 or more, the first five go to ThirdActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 4) {
                Toast.makeText(getApplicationContext(), "Please Select 5 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), ThirdActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                startActivity(b);
                finish();
            }
        } else if (requestCode == 3){
            // Code 3 needs 4 images; with 4 or more, the first four go to FourthActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 3) {
                Toast.makeText(getApplicationContext(), "Please Select 4 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), FourthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 4){
            // Code 4 needs 6 images; a 5-image result is below the threshold and only shows the
            // toast.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 5) {
                Toast.makeText(getApplicationContext(), "Please Select 6 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                // FifthActivity receives data1 to data6, the first six paths in list order.
                Intent b = new Intent(getApplicationContext(), FifthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                b.putExtra("data6", images.get(5).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 5){
            // Code 5 needs 8 images, the most of any frame. For example, 8 returned images become
            // data1 to data8 for SixthActivity, while 7 only show the toast.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 7) {
                Toast.makeText(getApplicationContext(), "Please Select 8 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), SixthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                b.putExtra("data6", images.get(5).path);
                b.putExtra("data7", images.get(6).path);
                b.putExtra("data8", images.get(7).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 6){
            // Code 6 needs 5 images; with 5 or more, the first five go to SeventhActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 4) {
                Toast.makeText(getApplicationContext(), "Please Select 5 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), SeventhActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 7){
            // Code 7 needs 7 images; with 7 or more, the first seven go to EighthActivity as data1
            // to data7.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 6) {
                Toast.makeText(getApplicationContext(), "Please Select 7 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), EighthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                b.putExtra("data6", images.get(5).path);
                b.putExtra("data7", images.get(6).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 8){
            // Code 8 needs 4 images; with 4 or more, the first four go to NinthActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 3) {
                Toast.makeText(getApplicationContext(), "Please Select 4 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), NinthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 9){
            // Code 9 needs 6 images; with 6 or more, the first six go to TenthActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 5) {
                Toast.makeText(getApplicationContext(), "Please Select 6 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), TenthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                b.putExtra("data6", images.get(5).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 10){
            // Code 10 needs 4 images; with 4 or more, the first four go to EleventhActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 3) {
                Toast.makeText(getApplicationContext(), "Please Select 4 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), EleventhActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 11){
            // Code 11 needs 6 images; with 6 or more, the first six go to TwelthActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 5) {
                Toast.makeText(getApplicationContext(), "Please Select 6 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), TwelthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                b.putExtra("data6", images.get(5).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 12){
            // Code 12 needs 6 images; with 6 or more, the first six go to ThirtinActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 5) {
                Toast.makeText(getApplicationContext(), "Please Select 6 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), ThirtinActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                b.putExtra("data6", images.get(5).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 13){
            // Code 13 needs 4 images; with 4 or more, the first four go to FourtinthActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 3) {
                Toast.makeText(getApplicationContext(), "Please Select 4 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), FourtinthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 14){
            // Code 14 needs 5 images; with 5 or more, the first five go to FiftinthActivity.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 4) {
                Toast.makeText(getApplicationContext(), "Please Select 5 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), FiftinthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                startActivity(b);
                finish();
            }
        }else if (requestCode == 15){
            // Code 15 needs 7 images; with 7 or more, the first seven go to SixtinthActivity as
            // data1 to data7.
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int totalimage = images.size();
            if (images.size() <= 6) {
                Toast.makeText(getApplicationContext(), "Please Select 7 images",
                        Toast.LENGTH_LONG).show();

            } else {
                for (int i = 0; i < totalimage; i++) {
                    stringBuffer.append(images.get(i).path + "\n");
                }
                Intent b = new Intent(getApplicationContext(), SixtinthActivity.class);
                b.putExtra("data1", images.get(0).path);
                b.putExtra("data2", images.get(1).path);
                b.putExtra("data3", images.get(2).path);
                b.putExtra("data4", images.get(3).path);
                b.putExtra("data5", images.get(4).path);
                b.putExtra("data6", images.get(5).path);
                b.putExtra("data7", images.get(6).path );

                startActivity(b);
                finish();
            }
        }


        }

    /**
     * Returns to MainActivity. FLAG_ACTIVITY_CLEAR_TASK combined with FLAG_ACTIVITY_NEW_TASK
     * empties the current task before MainActivity starts, so pressing back from MainActivity does
     * not reopen this grid or any earlier screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including home, goes back to the main screen
        if(item.getItemId() == item.getItemId()) {
            Intent intent =new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code shared by requestPermissions and the switch in onRequestPermissionsResult.
     * Because it is final with a constant initializer, it is a compile-time constant and can
     * therefore serve as a case label.
     */
    private final int permissionRequestCode = 124;

    /**
     * Runtime permission requests exist only from API 23 (M); on older platforms permissions are
     * granted at install time and nothing is asked.
     */
    private void ensurePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        }
    }

    private void requestMissingPermissions() {
        // permissionsToRequest collects every permission not yet granted. missingPermissionTypes
        // collects readable names only for those that addPermissionIfMissing reports as false.
        List<String> missingPermissionTypes = new ArrayList<>();
        List<String> permissionsToRequest = new ArrayList<>();
        if (!addPermissionIfMissing(permissionsToRequest, Manifest.permission.CAMERA)) {
            missingPermissionTypes.add("Camera");
        }
        if (!addPermissionIfMissing(permissionsToRequest, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            missingPermissionTypes.add("Read Storage");
        }

        if (!addPermissionIfMissing(permissionsToRequest, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missingPermissionTypes.add("Write Storage");
        }

        // Nothing is requested when all three permissions are already granted. Otherwise both
        // branches below send the same array in one call under code 124, so
        // onRequestPermissionsResult sees all the results together.
        if (permissionsToRequest.size() > 0) {
            if (missingPermissionTypes.size() > 0) {
                String message = "You need to grant access to " + missingPermissionTypes.get(0);
                for (int i = 1; i < missingPermissionTypes.size(); i++)
                    message = message + ", " + missingPermissionTypes.get(i);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), permissionRequestCode);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), permissionRequestCode);
            }
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when the
     * permission is missing and the system says no rationale should be shown, which is the case
     * before the first request and after the user has chosen not to be asked again. Granted
     * permissions, older platforms and permissions that warrant a rationale all return true.
     */
    private boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the state of the three permissions from the request results. Any denied permission
     * shows a single toast, and the screen stays usable either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                Map<String, Integer> perms = new HashMap<>();

                // Every key starts as granted and is then overwritten by the actual results, so a
                // permission left out of the request because it was already granted counts as
                // granted. For example, if only CAMERA was requested and denied, its entry becomes
                // denied and the toast shows.
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // If the dialog is interrupted, the arrays come back empty, all three entries keep
                // their granted default, and no toast appears.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // All three keys were put in above, so each Integer looked up here exists before
                // it is unboxed for the comparison.
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        ) {
                    // Permission Denied
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_LONG)
                            .show();
                }
            }
            break;
            default:
                break;
        }
        // The super call runs for every request code, so results for other request codes are still
        // passed on to the base class.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    /**
     * Must run after setContentView because it looks up adView in the layout. The request
     * registers the emulator, plus the device id given next to it, as test devices, so loads from
     * those get test ads.
     */
    public void loadBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        // Loading is asynchronous; onCreate goes on building the grid while the ad is fetched.
        mAdView.loadAd(adRequest);
    }
}
