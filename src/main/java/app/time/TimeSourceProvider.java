package app.time;

import kotlin.time.a_2;

public interface TimeSourceProvider {
    a_2 getTimeSource();
}
