// Stand-in for the stream-metadata library's listener: receives each ICY stream title.
package d.f.a;

public interface c_2 {
    void a(String streamTitle);
}
