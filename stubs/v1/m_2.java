// Stand-in for the camera library's failure listener.
package v1;

public interface m_2 {
    void onFailure(Exception exc);
}
