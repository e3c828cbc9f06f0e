package com.google.firebase.d;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements g {
    private final d_2 b;
    private final String a;

    c_2(Set<e> heartBeats, d_2 heartBeatStore) {
        this.a = a(heartBeats);
        this.b = heartBeatStore;
    }

    static g access$2200(com.google.firebase.components.f container) {
        return new c_2(container.d(e.class), d_2.a());
    }

    private static String a(Set<e> heartBeats) {
        StringBuilder builder = new StringBuilder();
        Iterator<e> iterator = heartBeats.iterator();
        while (iterator.hasNext()) {
            e info = iterator.next();
            builder.append(info.a());
            builder.append('/');
            builder.append(info.b());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public static com.google.firebase.components.e<g> b() {
        com.google.firebase.components.e.a_2 builder = com.google.firebase.components.e.a(g.class);
        builder.a(q.b(e.class));
        builder.a(b_2.a());
        return builder.b();
    }

    @Override
    public String a() {
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + a(this.b.b());
    }
}
