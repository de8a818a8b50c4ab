/*
 * Builds a Lua table of twelve functions, one axBit per name, whose index in NAMES picks the case
 * run in invoke. Every argument first passes through tobit, so all work is done on Java ints.
 */
package axis.core.script;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * The LuaJIT "bit" module for LuaJ (which has only bit32): 32-bit operations whose results are
 * signed, as LuaJIT gives them. LuaBridgeScript.luaSource requires it by name.
 */
public class axBit extends VarArgFunction {

	/**
	 * The position of each name is its op code, so reordering this array changes which switch case
	 * a name runs.
	 */
	private static final String[] NAMES = {
		"tobit", "tohex", "bnot", "band", "bor", "bxor", "lshift", "rshift", "arshift", "rol", "ror", "bswap"
	};

	private final int m_nOp;

	private axBit(int op) {
		m_nOp = op;
	}

	public static LuaTable createModule() {
		LuaTable t = new LuaTable();
		for (int i = 0; i < NAMES.length; i++) {
			t.set(NAMES[i], new axBit(i));
		}
		return t;
	}

	private static int tobit(LuaValue v) {
		// Example: 4294967297 gives 1 and 2147483648 gives -2147483648; a non-number argument
		// raises a Lua error.
		double d = v.checkdouble();
		// LuaJIT: the number modulo 2^32, taken as a signed 32-bit integer
		return (int) (long) (d % 4294967296.0);
	}

	@Override
	public Varargs invoke(Varargs args) {
		int x = tobit(args.arg1());
		switch (m_nOp) {
		case 0:
			return LuaValue.valueOf(x);
		case 1: {
			// The digit count defaults to 8, a negative count selects upper case and counts above
			// 8 are capped, so tohex(255, -2) yields "FF".
			int n = args.isnoneornil(2) ? 8 : args.checkint(2);
			boolean upper = n < 0;
			n = Math.min(Math.abs(n), 8);
			String hex = String.format(upper ? "%08X" : "%08x", x);
			return LuaValue.valueOf(hex.substring(8 - n));
		}
		case 2:
			return LuaValue.valueOf(~x);
		case 3: case 4: case 5: {
			for (int i = 2; i <= args.narg(); i++) {
				int y = tobit(args.arg(i));
				x = m_nOp == 3 ? (x & y) : m_nOp == 4 ? (x | y) : (x ^ y);
			}
			return LuaValue.valueOf(x);
		}
		// Shift and rotate counts keep only their low five bits, so a count of 32 acts as 0.
		case 6:
			return LuaValue.valueOf(x << (tobit(args.arg(2)) & 31));
		case 7:
			return LuaValue.valueOf(x >>> (tobit(args.arg(2)) & 31));
		case 8:
			return LuaValue.valueOf(x >> (tobit(args.arg(2)) & 31));
		case 9:
			return LuaValue.valueOf(Integer.rotateLeft(x, tobit(args.arg(2)) & 31));
		case 10:
			return LuaValue.valueOf(Integer.rotateRight(x, tobit(args.arg(2)) & 31));
		default:
			return LuaValue.valueOf(Integer.reverseBytes(x));
		}
	}
}
