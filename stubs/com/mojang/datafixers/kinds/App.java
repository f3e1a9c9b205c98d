// Stand-in for DataFixerUpper's App (not the real library): a value of type A in the "box" F (record codec parts).
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
