// Stand-in for the ad SDK's initialization-complete listener.
package d.c.b.c.a.z;

public interface c_2 {
    void a(b_2 status);
}
