package bhg.apps.sv.treecollagephoto;

/**
 * Collage editor for 6 photos, "data1" to "data6", laid out like TenthActivity's.
 */
public class FifthActivity extends TenthActivity {
}
