package bhg.apps.sv.treecollagephoto;

/**
 * Collage editor for 4 photos, "data1" to "data4", laid out like NinthActivity's.
 */
public class EleventhActivity extends NinthActivity {
}
