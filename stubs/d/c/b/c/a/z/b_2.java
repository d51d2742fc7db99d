// Stand-in for the ad SDK's initialization status (empty).
package d.c.b.c.a.z;

public class b_2 {
}
