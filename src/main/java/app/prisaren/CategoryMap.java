package app.prisaren;

import pa.c0_2;

import oa.l_2;

public abstract class CategoryMap {
    static {
        // Built once at class load from three key and label pairs.
        categories = c0_2.p0(
            new l_2("start", "Start"),
            new l_2("obrt", "Obrt"),
            new l_2("mojster", "Mojster"));
    }

    public static final Object categories;
}
