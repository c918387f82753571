/*
 * Calls each method of IGameEngineAdapter on the adapter singleton with arguments generated from
 * its parameter types. It then checks that every call left one game-tag line of the form
 * GameEngineAdapter.<name>Native(args), in call order.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;

import com.calrodex.gamesdk.BaseSdk.GameEngineAdapter;
import com.calrodex.gamesdk.BaseSdk.IGameEngineAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

/** Every engine adapter callback reaches the game with its arguments. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineAdapterTest {
    @Test
    public void everyCallbackReachesTheGameWithItsArguments() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        List<String> want = new ArrayList<>();
        // getMethods has no fixed order, but want is built in the same loop as the calls, so the
        // comparison holds whatever the order.
        for (Method m : IGameEngineAdapter.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            StringJoiner line = new StringJoiner(", ", "GameEngineAdapter." + m.getName() + "Native(", ")");
            for (int i = 0; i < args.length; i++) {
                Class<?> t = types[i];
                // Values depend on type and position so that swapped arguments show up. Parameter
                // 1 becomes "s1" if String, 41 if int, true if boolean and 1.25 if double; any
                // other type gets the bytes {1, -7}, printed with Arrays.toString.
                args[i] = t == String.class ? "s" + i : t == int.class ? (Object) (40 + i)
                        : t == boolean.class ? (Object) true : t == double.class ? (Object) (i + 0.25) : new byte[] {(byte) i, -7};
                line.add(args[i] instanceof byte[] ? Arrays.toString((byte[]) args[i]) : args[i].toString());
            }
            m.invoke(GameEngineAdapter.getInstance(), args);
            want.add(line.toString());
        }
        List<String> got = logged("game");
        // Drops startup lines and other game lines so only the adapter calls are compared.
        got.removeIf(l -> !l.startsWith("GameEngineAdapter."));
        assertEquals(want, got);
    }
}
