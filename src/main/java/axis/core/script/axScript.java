/*
 * Runs one form's Lua code in its own LuaJ Globals. The constructor loads the standard libraries
 * and registers the ffi and bit modules. It then hands the ffi object the native symbols and
 * AxObject fields, and runs the bridge chunk, which is compiled once and shared. After that, load
 * runs the form script, setObject turns Java objects into AxObject globals, and runScript calls
 * named functions. Each Call*Method goes through CallFunction, invokeJava, findMethod and toJava,
 * and the Java result is turned back into the Lua value that its kind asks for.
 */
package axis.core.script;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaClosure;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Prototype;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseMathLib;

import android.util.Log;

/**
 * The script host of one form: a LuaJ state that runs LuaBridgeScript.luaSource unchanged, then the form's
 * script. It gives luaSource what LuaJIT gave it: the ffi and bit modules and the global unpack, and, as the C
 * side of the AxObject struct, GetClassName and the Call*Method functions, which call the "lu_" methods of
 * the Java object behind an AxObject by reflection. Errors go to callErrorMessage, which logs them; a failing
 * script call returns and the form goes on.
 */
public class axScript {

	public static final String TAG = "Lua";
	/**
	 * The ffi type name given to newObject for every object that wrap creates.
	 */
	public static final String OBJECT_TYPE = "AxObject";

	/**
	 * The compiled bridge, shared by all instances. Each instance runs it in its own Globals
	 * through a new LuaClosure. It stays null if compiling fails, so the next instance tries
	 * again.
	 */
	private static Prototype s_bridge = null;

	private final String  m_strName;
	private final Globals m_globals;
	private final axFFI   m_ffi;
	/**
	 * Reflective lookups keyed "class#method#argType". A null result is stored too, and
	 * containsKey tells it apart from a missing entry, so a method that does not exist is searched
	 * for only once per key.
	 */
	private final Map<String, Method> m_methods = new HashMap<String, Method>();

	public axScript(String strName) {
		m_strName = strName;
		m_ffi = new axFFI();
		m_globals = new Globals();
		m_globals.load(new JseBaseLib());
		m_globals.load(new PackageLib());
		m_globals.load(new Bit32Lib());
		m_globals.load(new TableLib());
		m_globals.load(new StringLib());
		m_globals.load(new CoroutineLib());
		m_globals.load(new JseMathLib());
		LoadState.install(m_globals);
		LuaC.install(m_globals);
		// This must follow the TableLib load, because it reads unpack from the table library's
		// global table.
		m_globals.set("unpack", m_globals.get("table").get("unpack"));
		LuaValue loaded = m_globals.get("package").get("loaded");
		// Putting the module in package.loaded makes require "ffi" return it without any searcher.
		loaded.set("ffi", m_ffi.getModule());
		LuaValue bit = axBit.createModule();
		loaded.set("bit", bit);
		m_globals.set("bit", bit);	// LuaJIT opens bit as a global too
		// The symbols and fields are provided before the bridge chunk runs, so anything its top
		// level looks up already exists.
		provideNative();
		try {
			// A compile failure in getBridge (an IOException rethrown as LuaError, or a syntax
			// error) and a runtime error of the chunk both land in the catch below. The
			// constructor still finishes.
			new LuaClosure(getBridge(), m_globals).call();
		} catch (LuaError e) {
			callErrorMessage(null, "[BridgeError]", e.getMessage());
		}
	}

	/**
	 * Synchronized so that concurrent constructors compile the bridge only once.
	 */
	private static synchronized Prototype getBridge() {
		if (s_bridge == null) {
			try {
				s_bridge = LuaC.instance.compile(
						new java.io.ByteArrayInputStream(LuaBridgeScript.luaSource.getBytes("UTF-8")), "=LuaBridgeScript");
			} catch (java.io.IOException e) {
				throw new LuaError(e);
			}
		}
		return s_bridge;
	}

	/** Runs a form's script chunk (its top level defines the functions Java and events call). */
	public boolean load(String strScript) {
		try {
			// The "=" prefix makes Lua use the name unchanged as the chunk name in error messages.
			// The chunk's top level runs at once.
			m_globals.load(strScript, "=" + m_strName).call();
			return true;
		} catch (LuaError e) {
			callErrorMessage(null, "[ScriptError]", e.getMessage());
			return false;
		}
	}

	/** A global of the script that refers to a Java object, reached through its lu_ methods; a taken name stays. */
	public void setObject(String strName, Object object) {
		// rawget looks at the globals table alone, without metatables. A name already present,
		// such as a library like "string" or an earlier object, keeps its value.
		if (!m_globals.rawget(strName).isnil()) {
			Log.w(TAG, "[" + m_strName + "] " + strName + " is taken; the object is reached with axForm:getObject");
			return;
		}
		m_globals.set(strName, wrap(object));
	}

	public LuaValue wrap(Object object) {
		return m_ffi.newObject(OBJECT_TYPE, object);
	}

	public boolean hasFunction(String strFunction) {
		if (strFunction == null || strFunction.length() == 0) return false;
		// Delegates to the script global findfunction. A null or empty name gives false without
		// calling Lua.
		return m_globals.get("findfunction").call(LuaValue.valueOf(strFunction)).toboolean();
	}

	/** Calls a script function with one string argument; false if the script has no such function or it failed. */
	public boolean runScript(String strFunction, String strArg) {
		if (!hasFunction(strFunction)) {
			callErrorMessage(null, "[NoSuchFunctionError] There is no function :", strFunction);
			return false;
		}
		LuaValue f = m_globals;
		// A dotted name is walked from the globals, so "page.onClick" resolves to
		// globals.page.onClick.
		for (String part : strFunction.split("\\.")) f = f.get(part);
		try {
			// A null argument reaches Lua as nil.
			f.call(strArg == null ? LuaValue.NIL : LuaValue.valueOf(strArg));
			return true;
		} catch (LuaError e) {
			callErrorMessage(null, "[RuntimeError] " + strFunction + " :", e.getMessage());
			return false;
		}
	}

	/** callErrorMessage of luaSource: logs the error; the form goes on. */
	public void callErrorMessage(Object sender, String strMessage, String strName) {
		String who = sender == null ? "" : " (" + sender.getClass().getSimpleName() + ")";
		Log.e(TAG, "[" + m_strName + "]" + who + " " + strMessage + " " + strName);
	}

	private void provideNative() {
		m_ffi.provideSymbol("__android_log_print", new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				// Arguments 1 to 3 are the priority, tag and text of Log.println.
				Log.println(args.checkint(1), args.arg(2).tojstring(), args.arg(3).tojstring());
				return NONE;
			}
		});
		m_ffi.provideSymbol("callErrorMessage", new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				// touserdata yields the Java object behind a userdata sender, or null for any
				// other value, which callErrorMessage then logs without a class name.
				callErrorMessage(args.arg1().touserdata(), args.arg(2).tojstring(), args.arg(3).tojstring());
				return NONE;
			}
		});
		m_ffi.provideField("GetClassName", new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				// checkuserdata raises a Lua error when the first argument is not a userdata.
				return LuaValue.valueOf(args.arg1().checkuserdata().getClass().getName());
			}
		});
		// The second argument is the position of argCount. CallNumberMethod carries an extra
		// retType, so its count sits at 5. For example, CallVoidMethod(self, "setText", "S", 1,
		// "abc") starts the Java arguments at position 5.
		m_ffi.provideField("CallObjectMethod", new CallFunction('O', 4));
		m_ffi.provideField("CallStringMethod", new CallFunction('S', 4));
		m_ffi.provideField("CallNumberMethod", new CallFunction('N', 5));
		m_ffi.provideField("CallVoidMethod", new CallFunction('V', 4));
		m_ffi.provideField("CallBooleanMethod", new CallFunction('Z', 4));
	}

	/** Call<kind>Method(self, methodName, argType, [retType,] argCount, ...) */
	private class CallFunction extends VarArgFunction {
		private final char m_cKind;
		private final int  m_nFirstArg;

		CallFunction(char kind, int countIndex) {
			m_cKind = kind;
			m_nFirstArg = countIndex + 1;
		}

		@Override
		public Varargs invoke(Varargs args) {
			Object target = args.arg1().checkuserdata();
			String strMethod = args.arg(2).checkjstring();
			// The Java argument count comes from the length of argType, not from the argCount
			// value: "SI" means two arguments, and a missing argType means none.
			String strArgType = args.arg(3).optjstring("");
			int count = strArgType.length();
			// subargs rebases the varargs so that arg(1) is the first Java argument.
			Object result = invokeJava(target, strMethod, strArgType, args.subargs(m_nFirstArg), count);
			switch (m_cKind) {
			case 'O':
				// NO_RESULT, meaning the lookup or the call failed, becomes nil. Any other result,
				// null included, goes through wrap.
				return result == NO_RESULT ? NIL : wrap(result);
			case 'S':
				// String.valueOf lets a numeric or other result come back as text.
				return result == null || result == NO_RESULT ? NIL : LuaValue.valueOf(String.valueOf(result));
			case 'N':
				if (result instanceof Number) return LuaValue.valueOf(((Number) result).doubleValue());
				// A boolean result becomes 1 or 0, and any other non-number, including a failure,
				// becomes 0.
				if (result instanceof Boolean) return LuaValue.valueOf(((Boolean) result) ? 1 : 0);
				return LuaValue.valueOf(0);
			case 'Z':
				// The result is the number 1 or 0, not a Lua boolean. A nonzero number counts as
				// true, so 2.5 gives 1.
				if (result instanceof Boolean) return LuaValue.valueOf(((Boolean) result) ? 1 : 0);
				if (result instanceof Number) return LuaValue.valueOf(((Number) result).doubleValue() != 0 ? 1 : 0);
				return LuaValue.valueOf(0);
			default:
				return NONE;
			}
		}
	}

	/**
	 * A sentinel distinct from null, so that a Java method returning null is told apart from a
	 * failed lookup or call.
	 */
	private static final Object NO_RESULT = new Object();

	private Object invokeJava(Object target, String strMethod, String strArgType, Varargs args, int count) {
		Method m = findMethod(target.getClass(), strMethod, strArgType, count);
		if (m == null) {
			callErrorMessage(target, "[NoSuchMethodError] There is no java method :", strMethod + "(" + strArgType + ")");
			return NO_RESULT;
		}
		Class<?>[] types = m.getParameterTypes();
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) {
			// Each Lua argument is converted to the declared parameter type. Missing trailing
			// arguments are nil, so an int parameter receives 0, for example.
			values[i] = toJava(args.arg(i + 1), types[i]);
		}
		try {
			return m.invoke(target, values);
		} catch (InvocationTargetException e) {
			// The exception thrown inside the Java method is unwrapped, reported, and logged with
			// its stack trace.
			Throwable t = e.getCause();
			callErrorMessage(target, "[JavaError] " + strMethod + " :", String.valueOf(t));
			Log.e(TAG, strMethod, t);
		} catch (IllegalAccessException | IllegalArgumentException e) {
			callErrorMessage(target, "[JavaError] " + strMethod + " :", String.valueOf(e));
		}
		return NO_RESULT;
	}

	private Method findMethod(Class<?> cls, String strMethod, String strArgType, int count) {
		String key = cls.getName() + "#" + strMethod + "#" + strArgType;
		if (m_methods.containsKey(key)) return m_methods.get(key);
		Method found = null;
		// getMethods lists public methods, inherited ones included. Only non-static methods with
		// the same name and arity are candidates. The first candidate is the fallback, and a later
		// one replaces it only when its letters match argType. With setValue(int) and
		// setValue(String) and argType "S", the String version wins.
		for (Method m : cls.getMethods()) {
			if (!m.getName().equals(strMethod) || m.getParameterTypes().length != count
					|| Modifier.isStatic(m.getModifiers())) continue;
			if (found == null || matches(m.getParameterTypes(), strArgType)) found = m;
		}
		m_methods.put(key, found);
		return found;
	}

	private static boolean matches(Class<?>[] types, String strArgType) {
		for (int i = 0; i < types.length; i++) {
			// Callers pass only types whose length equals strArgType's length, so charAt stays in
			// range.
			if (letter(types[i]) != strArgType.charAt(i)) return false;
		}
		return true;
	}

	private static char letter(Class<?> t) {
		if (t == int.class || t == Integer.class) return 'I';
		if (t == long.class || t == Long.class) return 'L';
		if (t == float.class || t == Float.class) return 'F';
		if (t == double.class || t == Double.class) return 'D';
		if (t == boolean.class || t == Boolean.class) return 'Z';
		if (t == String.class) return 'S';
		// Every other class, boxed types such as Short included, counts as an object.
		return 'O';
	}

	private static Object toJava(LuaValue v, Class<?> t) {
		switch (letter(t)) {
		// A boolean becomes 1 or 0, and any other value goes through LuaJ's toint.
		case 'I': return v.isboolean() ? (v.toboolean() ? 1 : 0) : v.toint();
		case 'L': return v.isboolean() ? (v.toboolean() ? 1L : 0L) : v.tolong();
		case 'F': return (float) v.todouble();
		case 'D': return v.todouble();
		// Booleans pass unchanged and numbers are true when nonzero. Anything else is true unless
		// nil, so the string "abc" gives true and nil gives false.
		case 'Z': return v.isboolean() ? v.toboolean() : (v.isnumber() ? v.todouble() != 0 : !v.isnil());
		case 'S': return v.isnil() ? null : v.tojstring();
		default:
			// For object parameters the value keeps its own Lua kind: a userdata becomes its Java
			// object, numbers become Double, and so on. The declared type is not checked here, so
			// a mismatch surfaces as IllegalArgumentException from invoke, which is reported.
			if (v.isuserdata()) return v.touserdata();
			if (v.isnil()) return null;
			if (v.isnumber()) return v.todouble();
			if (v.isboolean()) return v.toboolean();
			return v.tojstring();
		}
	}
}
