package app.prisaren;

import app.core.SingletonProvider;
import app.service.Service;

import oa.q_2;

public abstract class ServiceLocator {
    public static final q_2 holder = r7.t1_2.D(new SingletonProvider(5));

    public static Service getService() {
        // Throws ClassCastException if holder's value is not a Service.
        return (Service) holder.getValue();
    }
}
