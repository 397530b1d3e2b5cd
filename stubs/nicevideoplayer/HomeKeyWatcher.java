// Stand-in for NiceVideoPlayer's home-key watcher, which no registry serves.
package nicevideoplayer;

/**
 * The home-key watcher type. The screens only declare a field of it and call none of its
 * members, so it has none.
 */
public class HomeKeyWatcher {
}
