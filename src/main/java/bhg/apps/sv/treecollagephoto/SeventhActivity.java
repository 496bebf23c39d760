package bhg.apps.sv.treecollagephoto;

/**
 * Collage editor for 5 photos, "data1" to "data5", laid out like ThirdActivity's.
 */
public class SeventhActivity extends ThirdActivity {
}
