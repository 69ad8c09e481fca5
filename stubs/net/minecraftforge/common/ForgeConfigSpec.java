// Stand-in for Forge (net.minecraftforge), which no registry here serves: the builder gives holders of its defaults.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {

    /**
     * Path, comment, range and validator are all dropped: each value holds the default given, with
     * no file read, whereas Forge's values follow the loaded config file.
     */
    public static class Builder {

        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(defaultValue);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultSupplier.get());
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {

        private final T value;

        ConfigValue(T value) {
            this.value = value;
        }

        @Override
        public T get() {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) {
            super(value);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int value) {
            super(value);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double value) {
            super(value);
        }
    }
}
