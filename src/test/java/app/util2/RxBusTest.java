package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class RxBusTest {

    // The bus carries service results to screens: a published event reaches current subscribers
    // only, a sticky one also reaches a subscriber that comes later.
    @Test
    public void publishReachesCurrentSubscribersAndStickyReachesLateOnes() {
        RxBus bus = new RxBus();
        TestObserver<Object> early = bus.getPublishSubject().test();
        bus.publish("synced");
        TestObserver<Object> late = bus.getPublishSubject().test();
        early.assertValue("synced");
        // A publish is not replayed to a subscriber that arrives later.
        late.assertNoValues();

        bus.publishSticky("visit");
        assertTrue(bus.hasValue());
        TestObserver<Object> lateSticky = bus.getBehaviorSubject().test();
        lateSticky.assertValue("visit");
        // Only the sticky value is replayed. "synced" went through publish, so it never reaches
        // the behaviour subject.
        assertEquals(1, lateSticky.valueCount());
    }
}
