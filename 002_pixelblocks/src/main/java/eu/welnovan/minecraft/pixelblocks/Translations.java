/*
 * Registers English and German message bundles with Adventure's global translator, so translatable
 * components can be turned into text for a locale. register must run before render can resolve
 * these keys; unregister removes the store again.
 */
package eu.welnovan.minecraft.pixelblocks;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.translation.GlobalTranslator;
import net.kyori.adventure.translation.TranslationStore;

import org.jetbrains.annotations.NotNull;

public class Translations {
    public static final Locale defaultLocale = Locale.ENGLISH;
    private static final List<Locale> supportedLocales = List.of(Locale.ENGLISH, Locale.GERMAN);
    private static TranslationStore.StringBased<MessageFormat> store;

    public static void register() {
        store = TranslationStore.messageFormat(Key.key("pixelblocks", "translations"));
        store.defaultLocale(defaultLocale);

        for (Locale locale : supportedLocales) {
            // Loads the bundle named i18n.messages for each locale through this class's loader.
            ResourceBundle bundle = ResourceBundle.getBundle("i18n.messages", locale, Translations.class.getClassLoader());
            store.registerAll(locale, bundle, true);
        }
        GlobalTranslator.translator().addSource(store);
    }

    public static void unregister() {
        // Skips removal if register never ran and the store is still unset.
        if (store != null) {
            GlobalTranslator.translator().removeSource(store);
        }
    }

    /**
     * Resolves translatable keys for the given locale through the global translator.
     */
    public static @NotNull Component render(@NotNull Component component, @NotNull Locale locale) {
        return GlobalTranslator.render(component, locale);
    }
}
