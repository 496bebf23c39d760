package bhg.apps.sv.treecollagephoto;

/**
 * Collage editor for 7 photos, "data1" to "data7", laid out like EighthActivity's.
 */
public class SixtinthActivity extends EighthActivity {
}
