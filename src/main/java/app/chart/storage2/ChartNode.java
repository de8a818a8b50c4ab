/*
 * Builds a tree of chart nodes, each holding a key/value attribute map, a parent link and an
 * ordered child list. The add, insert and replace calls set the child's parent to this node.
 * Attribute lookups can walk up through ancestors or down through descendants. accumulateInfo and
 * getInfoArray gather every node in a subtree whose "engine_object_kind" matches a number, each
 * turned into a map by the JSON store. The copy constructors either share the child list's nodes
 * or rebuild the whole subtree. The log helpers print maps and lists nested to any depth.
 */
package app.chart.storage2;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ChartNode {
    private HashMap<String, Object> attributes; // key value로 데이터를 읽고씀.

    private ChartNode parentNode;// 부모 node
    private ArrayList<ChartNode> childNodes;// 자식 node
    /**
     * change and init are only stored and read here. setChange and putAttributewithDatawithChange
     * write change, and setInit and setInitAllwithInit write init.
     */
    private boolean change = false;
    private boolean init = true;

    /**
     * Nested maps and lists are logged by recursing into logHash or logArray, so only leaf values
     * get an "index:" line. Each level is framed by start and end markers.
     */
    private void logArray(String tag, ArrayList<Object> data){
        Log.d(tag, "---------------array start---------------");
        for(int i = 0; i < data.size(); i++){
            if(data.get(i) instanceof HashMap){
                logHash(tag, (HashMap<String, Object>)data.get(i));
            }else if(data.get(i) instanceof ArrayList){
                logArray(tag, (ArrayList<Object>)data.get(i));
            }else{
                Log.d(tag, "index:" + i + ", data:" + data.get(i));
            }
        }
        Log.d(tag, "----------------array end----------------");

    }

    private void logHash(String tag, HashMap<String, Object> data){
        String strKey;
        Iterator<String> key = data.keySet().iterator();
        Log.d(tag, "---------------hash start---------------");
        while (key.hasNext()) {
            strKey = key.next();

            if(data.get(strKey) instanceof HashMap){
                logHash(tag, (HashMap<String, Object>)data.get(strKey));
            }else if(data.get(strKey) instanceof ArrayList){
                logArray(tag, (ArrayList<Object>)data.get(strKey));
            }else{
                Log.d(tag, "strKey:" + strKey + ", data:" + data.get(strKey));
            }
        }
        Log.d(tag, "----------------hash end----------------");
    }

    /**
     * 해당 객체의 자식들을 모두 돌면서 조건에 맞는 데이터를 모은다.
     */
    public void accumulateInfo(ChartNode curNode, ArrayList<Object> resultArray, int engineObjectKind) {
        HashMap<String, Object> curHash;
        Object object;

        // The kind is read as a Number and compared by intValue, so Integer, Long or Double values
        // all match. A value of 2.7 would compare as 2.
        if (curNode.getAttribute("engine_object_kind") != null) {
            object = curNode.getAttribute("engine_object_kind");
            if (((Number) object).intValue() == engineObjectKind) {
                curHash = ChartJsonStore.getInstance().convertChartNodeToHash(curNode);
                resultArray.add(curHash);
            }
        }
        // The walk is pre-order: a matching node is added before any of its descendants, and
        // children are visited in list order.
        for (int i = 0; i < curNode.getChildCount(); i++) {
            accumulateInfo(curNode.getChildNode(i), resultArray, engineObjectKind);
        }
    }

    public ChartNode() {
        attributes = new HashMap<String, Object>();
        parentNode = null;
        childNodes = new ArrayList<ChartNode>();
        change = false;
        init = true;
    }

    /**
     * The parent is rebuilt as a new node through this same constructor, which copies its own
     * parent in turn, all the way up to the root. The new list holds the same child node objects
     * as copyNode, and their parent links still point at the original nodes.
     */
    public ChartNode(ChartNode copyNode) {
        attributes = new HashMap<String, Object>(copyNode.getAttributes());
        parentNode = null;
        if (copyNode.getParentNode() != null) {
            setParentNode(new ChartNode(copyNode.getParentNode()));
        }

        childNodes = new ArrayList<ChartNode>(copyNode.getChildNodes());
        change = copyNode.isChange();
        init = copyNode.isInit();
    }

    public ChartNode(ChartNode copyNode, boolean isDeepCopy) {
        ChartNode tempChartNode;

        attributes = new HashMap<String, Object>(copyNode.getAttributes());// 어떤 객체로 부터 복사한다는 의미는 attribute를 복사한다는 것.
        // The copy starts detached. With isDeepCopy, each child is rebuilt through this
        // constructor and re-parented to the copy, so the copied subtree shares no nodes with the
        // source. Without it, the copy has no children.
        parentNode = null;// 깊은 복사를 하지 않는다.
        childNodes = new ArrayList<ChartNode>();

        if(isDeepCopy == true){
            for (int i = 0; i < copyNode.getChildCount(); i++) {
                tempChartNode = new ChartNode(copyNode.getChildNode(i), isDeepCopy);
                this.childNodes.add(tempChartNode);
                tempChartNode.setParentNode(this);
            }
        }
        change = copyNode.isChange();
        init = copyNode.isInit();
    }

    /**
     * A null node is ignored. The node is not taken out of any list it is already in, so it can
     * end up listed under two parents.
     */
    public void addChildNode(ChartNode node) {
        if (node != null) {
            childNodes.add(node);
            node.setParentNode(this);
        }
    }

    /**
     * idx may range from 0 to getChildCount(). ArrayList.add throws outside that range.
     */
    public void addChildNodewithIndex(ChartNode node, int idx) {
        if (node != null) {
            childNodes.add(idx, node);
            node.setParentNode(this);
        }
    }

    /**
     * The removed children keep their parent link to this node.
     */
    public void clearChildNode() {
        childNodes.clear();
    }

    public Object getAttribute(String strKey) {
        return attributes.get(strKey);
    }

    /**
     * All direct children are checked before any grandchild. The first child whose subtree holds
     * the key then wins, in list order. So if child 1 lacks the key and child 2 has it, child 2's
     * value is returned even when child 1's own child also has the key.
     */
    public Object getAttributeFromChild(String strKey) {
        if (this.childNodes.size() == 0) {
            return null;
        }

        for (int i = 0; i < childNodes.size(); i++) {
            if (childNodes.get(i).getAttribute(strKey) != null) {
                return childNodes.get(i).getAttribute(strKey);
            }
        }

        for (int i = 0; i < childNodes.size(); i++) {
            if (childNodes.get(i).getAttributeFromChild(strKey) != null) {
                return childNodes.get(i).getAttributeFromChild(strKey);
            }
        }
        return null;
    }

    /**
     * This node's own attributes are skipped. The nearest ancestor holding a non-null value for
     * the key wins, and null is returned at the root.
     */
    public Object getAttributeFromParent(String strKey) {
        if (this.parentNode == null) {
            return null;
        }

        if (this.parentNode.getAttribute(strKey) == null) {
            return this.parentNode.getAttributeFromParent(strKey);
        } else {
            return this.parentNode.getAttribute(strKey);
        }
    }

    public HashMap<String, Object> getAttributes() {
        return this.attributes;
    }

    public int getChildCount() {
        return this.childNodes.size();
    }

    public ChartNode getChildNode(int idx) {
        // An idx at or past the size gives null rather than an exception.
        if (this.childNodes.size() <= 0 || idx >= this.childNodes.size()) {
            return null;
        }
        return this.childNodes.get(idx);
    }

    public ArrayList<ChartNode> getChildNodes() {
        return this.childNodes;
    }

    public ChartNode getFirstChildNode() {
        if (this.childNodes.size() <= 0) {
            return null;
        }
        return this.childNodes.get(0);
    }

    /**
     * The search starts with this node itself, so this node is in the result if its own kind
     * matches.
     */
    public ArrayList<Object> getInfoArray(int enginename) {
        ArrayList<Object> array = new ArrayList<Object>();
        this.accumulateInfo(this, array, enginename);
        return array;
    }

    public ChartNode getLastChildNode() {
        if (this.childNodes.size() <= 0) {
            return null;
        }
        return this.childNodes.get(this.childNodes.size() - 1);
    }

    public ChartNode getParentNode() {
        return this.parentNode;
    }

    public boolean hasChildNodes() {
        return this.childNodes.size() > 0;
    }

    public boolean isChange() {
        return this.change;
    }

    public boolean isInit() {
        return this.init;
    }

    /**
     * The entries are merged into the existing map. Keys that are already present are overwritten,
     * and other keys are kept.
     */
    public void putAttributes(HashMap<String, Object> strAttributes) {
        String strKey;
        Iterator<String> it = strAttributes.keySet().iterator();
        while (it.hasNext()) {
            strKey = it.next();
            attributes.put(strKey, strAttributes.get(strKey));
        }
    }

    public void putAttributewithData(String strKey, Object obj) {
        attributes.put(strKey, obj);
    }

    public void putAttributewithDatawithChange(String strKey, Object obj, boolean flag) {
        attributes.put(strKey, obj);
        change = flag;
    }

    public void removeChildNode(ChartNode node) {
        childNodes.remove(node);
    }

    public void removeChildNodeAtIndex(int idx) {
        childNodes.remove(idx);
    }

    /**
     * The replaced node keeps its old parent link. ArrayList.set throws if idx is not below the
     * size.
     */
    public void replaceChildNodewithIndex(ChartNode node, int idx) {
        childNodes.set(idx, node);
        node.setParentNode(this);
    }

    public void setAttributes(HashMap<String, Object> attributes) {
        this.attributes = null;
        // The given map is used as is, not copied, so later changes made through either reference
        // show in both.
        this.attributes = attributes;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public void setChildNodes(ArrayList<ChartNode> nodes) {
        // The old list is cleared so that holders of it from getChildNodes see it empty. When
        // nodes is that same list, clearing would also empty the new children, so the clear is
        // skipped.
        if (this.childNodes != nodes) {
            this.childNodes.clear();
        }
        this.childNodes = nodes;
        for (int i = 0; i < this.childNodes.size(); i++) {
            this.childNodes.get(i).setParentNode(this);
        }
    }

    /**
     * Each node is rebuilt with a deep copy before being added, so the caller's nodes and their
     * subtrees stay untouched and unshared.
     */
    public void setChildNodeswithDeepCopy(ArrayList<ChartNode> nodes) {
        this.childNodes.clear();
        for (int i = 0; i < nodes.size(); i++) {
            ChartNode node = new ChartNode(nodes.get(i), true);
            childNodes.add(node);
            node.setParentNode(this);
        }
    }

    public void setInit(boolean b) {
        this.init = b;
    }

    /**
     * Depth-first over node's whole subtree, node included.
     */
    public void setInitAllwithInit(ChartNode node, boolean b) {
        node.setInit(b);
        if (!node.hasChildNodes()) {
            return;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            node.getChildNode(i).setInit(b);
            this.setInitAllwithInit(node.getChildNode(i), b);
        }
    }

    public void setParentNode(ChartNode node) {
        this.parentNode = node;
    }

    /**
     * Logs this node's attributes, then every descendant's attributes depth-first, with each
     * node's attributes before its children's.
     */
    public void showAll(String tag) {
        this.showAttributes(tag);
        this.showLogwithNodeList(tag, this.childNodes);
    }

    public void showAttributes(String tag) {
        this.logHash(tag, this.attributes);
    }

    /**
     * Only an index marker is logged per child, not the child's content.
     */
    public void showChildNodes(String tag) {
        Log.d(tag, "-----------childnode start-----------");
        for (int i = 0; i < childNodes.size(); i++) {
            Log.d(tag, "-----------childnode [" + i + "]-----------");
        }
        Log.d(tag, "------------childnode end------------");
    }

    public void showLogwithNodeList(String tag, ArrayList<ChartNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            nodes.get(i).showAttributes(tag);
            if (nodes.get(i).hasChildNodes()) {
                showLogwithNodeList(tag, nodes.get(i).getChildNodes());
            }
        }
    }
}
