package app.logging;

public interface LoggerFactory {
    Logger2 createLogger(String name);
}
