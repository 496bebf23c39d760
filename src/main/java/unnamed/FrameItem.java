/*
 * Holds one drawable resource id, which FrameAdapter reads when it binds the entry.
 */
package unnamed;

/**
 * One entry of an editor's frame list: the drawable that FrameAdapter shows for it.
 */
public class FrameItem {
    final int drawableId;

    public FrameItem(int drawableId) {
        this.drawableId = drawableId;
    }
}
