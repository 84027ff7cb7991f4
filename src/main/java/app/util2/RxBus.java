package app.util2;

import g.a.g_2;

public class RxBus {

    public static RxBus instance;
    public g.a.z.b<Object> publishSubject ;
    public g.a.z.a<Object> behaviorSubject ;

    public RxBus()
    {
        publishSubject = g.a.z.b.a0();
        behaviorSubject = g.a.z.a.a0();
    }

    public static RxBus getInstance()
    {
        if(instance == null)
            instance = new RxBus();

        return  instance;
    }

   public g_2<Object> getBehaviorSubject()
    {
        return behaviorSubject;
    }


    public g_2<Object> getPublishSubject()
    {
        return publishSubject;
    }

    public boolean hasValue()
    {
        return behaviorSubject.b0();
    }

    public void  publish(Object obj){
        publishSubject.c(obj);

    }

    public void  publishSticky(Object obj){
        behaviorSubject.c(obj);

    }
}
