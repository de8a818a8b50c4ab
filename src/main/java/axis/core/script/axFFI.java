/*
 * Keeps a registry of parsed C declarations and exposes it to Lua as an ffi-style table. cdef
 * fills the struct field sets, the typedef map and the declared function names; metatype turns a
 * declared struct into a metatable stored under its struct tag; newObject wraps a Java object with
 * that metatable. Host implementations given through provideSymbol and provideField are looked up
 * at access time, so they may arrive before or after getModule. A struct must be declared by cdef
 * before metatype, and metatype must run before newObject.
 */
package axis.core.script;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * The part of LuaJIT's "ffi" module that LuaBridgeScript.luaSource uses, for LuaJ: ffi.cdef (struct fields,
 * typedefs and function declarations are recorded), ffi.metatype (a metatable for the objects of a struct type,
 * whose declared fields come first, as cdata fields do), ffi.string and the ffi.C namespace. The C side of it,
 * the symbols of ffi.C and the function fields of the structs, is given by the host (axScript) in Java.
 */
public class axFFI {

	private static final Pattern STRUCT   = Pattern.compile("struct\\s+(\\w+)\\s*\\{(.*?)\\}\\s*;", Pattern.DOTALL);
	/**
	 * Splits a typedef into base type and new name, dropping pointer stars: "typedef struct S
	 * *SP;" maps SP to "struct S".
	 */
	private static final Pattern TYPEDEF  = Pattern.compile("typedef\\s+([^;]*?)[\\s*]+(\\w+)\\s*;");
	/**
	 * Names a function-pointer field, e.g. run in "void (*run)(struct S*)".
	 */
	private static final Pattern FNFIELD  = Pattern.compile("\\(\\s*\\*\\s*(\\w+)\\s*\\)");
	/**
	 * Takes the last identifier of a declaration, ignoring an array suffix, so "char name[32]"
	 * gives name.
	 */
	private static final Pattern LASTNAME = Pattern.compile("(\\w+)\\s*(\\[[^\\]]*\\])?\\s*$");
	/**
	 * The first identifier followed by an opening parenthesis, e.g. add in "int add(int a, int
	 * b)".
	 */
	private static final Pattern FUNCTION = Pattern.compile("(\\w+)\\s*\\(");

	private final Map<String, String>      m_typedefs   = new HashMap<String, String>();
	private final Map<String, Set<String>> m_structs    = new HashMap<String, Set<String>>();
	private final Set<String>              m_functions  = new HashSet<String>();
	private final Map<String, LuaValue>    m_metatables = new HashMap<String, LuaValue>();
	// what the host gives: symbols of ffi.C, function fields of structs (by field name)
	private final Map<String, LuaValue>    m_symbols    = new HashMap<String, LuaValue>();
	/**
	 * Keyed by field name alone, so one entry serves that field on every struct type.
	 */
	private final Map<String, LuaValue>    m_fields     = new HashMap<String, LuaValue>();

	private LuaTable m_module = null;

	public void provideSymbol(String name, LuaValue function) {
		m_symbols.put(name, function);
	}

	public void provideField(String name, LuaValue function) {
		m_fields.put(name, function);
	}

	public LuaTable getModule() {
		// Built once; later calls return the same table.
		if (m_module != null) return m_module;
		m_module = new LuaTable();
		m_module.set("cdef", new OneArgFunction() {
			@Override
			public LuaValue call(LuaValue arg) {
				cdef(arg.checkjstring());
				return NIL;
			}
		});
		m_module.set("metatype", new TwoArgFunction() {
			@Override
			public LuaValue call(LuaValue type, LuaValue mt) {
				return metatype(type.checkjstring(), mt.checktable());
			}
		});
		m_module.set("string", new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				LuaValue v = args.arg1();
				// Numbers pass this test too, since LuaJ reports them as strings; an optional
				// length keeps at most that many bytes.
				if (!v.isstring()) {
					throw new LuaError("bad argument #1 to 'string' (cannot convert '" + v.typename() + "' to 'const char *')");
				}
				LuaValue s = v.tostring();
				if (!args.isnoneornil(2)) {
					int len = args.checkint(2);
					return s.checkstring().substring(0, Math.min(len, s.length()));
				}
				return s;
			}
		});
		LuaTable c = new LuaTable();
		LuaTable cmt = new LuaTable();
		// c stays empty, so every lookup reaches this function: the name must be declared by cdef
		// and also provided by the host, each lack giving its own error.
		cmt.set(LuaValue.INDEX, new TwoArgFunction() {
			@Override
			public LuaValue call(LuaValue self, LuaValue key) {
				String name = key.checkjstring();
				if (!m_functions.contains(name)) {
					throw new LuaError("missing declaration for symbol '" + name + "'");
				}
				LuaValue f = m_symbols.get(name);
				if (f == null) {
					throw new LuaError("cannot resolve symbol '" + name + "'");
				}
				return f;
			}
		});
		c.setmetatable(cmt);
		m_module.set("C", c);
		return m_module;
	}

	/** Records the declarations of a C definition block. */
	void cdef(String text) {
		String src = text.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\\n]*", " ");
		Matcher m = STRUCT.matcher(src);
		StringBuffer rest = new StringBuffer();
		while (m.find()) {
			Set<String> fields = new LinkedHashSet<String>();
			for (String decl : m.group(2).split(";")) {
				if (decl.trim().length() == 0) continue;
				Matcher f = FNFIELD.matcher(decl);
				if (f.find()) {
					fields.add(f.group(1));
				} else {
					Matcher n = LASTNAME.matcher(decl.trim());
					if (n.find()) fields.add(n.group(1));
				}
			}
			m_structs.put("struct " + m.group(1), fields);
			// Each struct is cut out so its body is not reread as typedefs or functions. "struct S
			// { int n; void (*run)(struct S*); };" records n then run, and a tag defined again
			// replaces its field set.
			m.appendReplacement(rest, " ");
		}
		m.appendTail(rest);
		Matcher t = TYPEDEF.matcher(rest);
		StringBuffer decls = new StringBuffer();
		while (t.find()) {
			m_typedefs.put(t.group(2), t.group(1).trim());
			t.appendReplacement(decls, " ");
		}
		t.appendTail(decls);
		// What is left after structs and typedefs is split on semicolons, and each piece with a
		// call form declares a function.
		for (String decl : decls.toString().split(";")) {
			Matcher f = FUNCTION.matcher(decl);
			if (f.find()) m_functions.add(f.group(1));
		}
	}

	private String resolve(String type) {
		String t = type.trim();
		while (m_typedefs.containsKey(t)) t = m_typedefs.get(t);
		return t;
	}

	/** ffi.metatype: objects of the struct get the declared fields first, then the given metatable. */
	LuaValue metatype(String type, final LuaTable mt) {
		final String tag = resolve(type);
		final Set<String> fields = m_structs.get(tag);
		if (fields == null) {
			throw new LuaError("invalid C type '" + type + "'");
		}
		LuaTable meta = new LuaTable();
		// Copies every current entry of mt, then overrides __index and __newindex with handlers
		// that read mt's own handlers at each access.
		LuaValue k = LuaValue.NIL;
		while (true) {
			Varargs n = mt.next(k);
			if ((k = n.arg1()).isnil()) break;
			meta.set(k, n.arg(2));
		}
		meta.set(LuaValue.INDEX, new TwoArgFunction() {
			@Override
			public LuaValue call(LuaValue self, LuaValue key) {
				// Declared fields win over mt's __index; other keys go to a function or table
				// __index, else an error.
				if (key.isstring() && fields.contains(key.tojstring())) {
					return field(self, key.tojstring());
				}
				LuaValue h = mt.get(LuaValue.INDEX);
				if (h.isfunction()) return h.call(self, key);
				if (h.istable()) return h.get(key);
				throw new LuaError("'" + tag + "' has no member named '" + key.tojstring() + "'");
			}
		});
		meta.set(LuaValue.NEWINDEX, new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				LuaValue key = args.arg(2);
				if (key.isstring() && fields.contains(key.tojstring())) {
					throw new LuaError("field '" + key.tojstring() + "' of '" + tag + "' is set by the host");
				}
				LuaValue h = mt.get(LuaValue.NEWINDEX);
				if (h.isfunction()) return h.invoke(args);
				throw new LuaError("'" + tag + "' has no member named '" + key.tojstring() + "'");
			}
		});
		// A later metatype for the same tag replaces this entry; objects already made keep the old
		// metatable.
		m_metatables.put(tag, meta);
		return new LuaUserdata("ctype<" + tag + ">");
	}

	private LuaValue field(LuaValue self, String name) {
		// A host function for the name comes first; "object" yields a new userdata around the same
		// Java object without a metatable, other declared fields nil.
		LuaValue f = m_fields.get(name);
		if (f != null) return f;
		if ("object".equals(name)) return new LuaUserdata(self.touserdata());
		return LuaValue.NIL;
	}

	/** A pointer to an object of the given C type (by typedef name) that refers to a Java object; nil for null. */
	public LuaValue newObject(String type, Object instance) {
		if (instance == null) return LuaValue.NIL;
		// Typedef names resolve to their struct tag; each call makes a new userdata sharing that
		// tag's metatable.
		LuaValue meta = m_metatables.get(resolve(type));
		if (meta == null) {
			throw new LuaError("no metatype for '" + type + "'");
		}
		return new LuaUserdata(instance, meta);
	}
}
