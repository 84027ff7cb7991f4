/*
 * An event bus with two channels. publish sends events only to those already subscribed to the
 * publish subject. publishSticky feeds a behavior subject that also replays its latest event to
 * each new subscriber. getInstance creates one shared instance lazily on first call.
 */
package app.util2;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class RxBus {

    public static RxBus instance;
    public PublishSubject<Object> publishSubject ;
    public BehaviorSubject<Object> behaviorSubject ;

    public RxBus()
    {
        publishSubject = PublishSubject.create();
        behaviorSubject = BehaviorSubject.create();
    }

    public static RxBus getInstance()
    {
        if(instance == null)
            instance = new RxBus();

        return  instance;
    }

   public Observable<Object> getBehaviorSubject()
    {
        return behaviorSubject;
    }


    public Observable<Object> getPublishSubject()
    {
        return publishSubject;
    }

    /**
     * True once at least one event has gone through publishSticky.
     */
    public boolean hasValue()
    {
        return behaviorSubject.hasValue();
    }

    public void  publish(Object event){
        publishSubject.onNext(event);

    }

    public void  publishSticky(Object event){
        behaviorSubject.onNext(event);

    }
}
