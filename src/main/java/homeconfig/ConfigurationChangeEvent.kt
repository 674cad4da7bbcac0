package homeconfig

/** EventBus event: the app's configuration changed. */
class ConfigurationChangeEvent
