package audio.samprorender.spainemisoras;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import radio.app.core.model.Station;
import radio.app.stub.RadioWebStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    static List<String> names(List<Station> stations) {
        List<String> names = new ArrayList<>();
        stations.forEach(s -> names.add(s.name));
        return names;
    }

    @Test
    public void stationListComesFromTheWebOrTheBundledAsset() throws Exception {
        Host.web();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Host.runUntil(() -> main.stations.size() == RadioWebStandIn.NAMES.length);
        assertEquals(List.of(RadioWebStandIn.NAMES), names(main.stations));
        assertEquals(4, main.stationsRecycler.getAdapter().getItemCount());

        // nothing listens on port 1: the download fails
        System.setProperty("http.proxyPort", "1");
        Main offline = Robolectric.buildActivity(Main.class).setup().get();
        Host.runUntil(() -> offline.stations.size() == 3);
        assertEquals(List.of("Radio Norte", "Radio Sur", "Radio Centro"), names(offline.stations));
    }
}
