/*
 * Carries one image path between activities as a Parcelable. writeToParcel and the Parcel
 * constructor write and read the path alone, in matching order. CREATOR lets
 * getParcelableArrayListExtra rebuild the list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image picked in AlbumSelectActivity, handed back to FrameActivity by its file path.
 */
public class ImageItem implements Parcelable {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }

    protected ImageItem(Parcel in) {
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must be public, static and named CREATOR for Parcel to find it.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
