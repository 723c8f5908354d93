/*
 * Builds a tree of region codes from one CSV, attaches postal codes from a second file by matching
 * region names along a country, province, city, district path, then prints every node that
 * received a postal code. parseCZ88 sets the root field that parseChinaZip and printMapping read,
 * so it must run first. Each CZ88 code is made of 3-character segments, one per level, and a row
 * can only be inserted after its parent's row has been read.
 */
package com.melnoto.odx.data.geocode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.val;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 地域码对应关系生成器
 * 使用前请确认文件齐备
 *
 * 输出列为
 * CZ88地域码，ZIP地域码，地域名，层级
 */
public class CodePreProcessor {
    private static final Logger log = LoggerFactory.getLogger(CodePreProcessor.class);
    /**
     * Level-0 placeholder root; it never gets a postal code, so it is not printed.
     */
    private TreeNode root;

    /**
     * Descends one level per call until level reaches 0, then appends the node. Example: node
     * "110105" at level 2 is matched to the root's level-1 child whose part code is "110", then
     * appended to that child's children.
     */
    private void insertTree(TreeNode parent, TreeNode node, int level){
        List<TreeNode> siblings = parent.getChildren();
        if (--level == 0) {
            siblings.add(node);
            return;
        }

        for (TreeNode in: siblings){
            String parentPartCode = getPartCode(node.getCz88Code(), in.getLevel());
            if (parentPartCode.equals(in.getCz88PartCode())){
                insertTree(in, node, level);
                return;
            }
        }
        // The parent must already be in the tree, so rows out of order stop the whole parse.
        throw new RuntimeException("没有找到上层节点" + node.getName());
    }

    /**
     * Takes the first level*3 characters. For example, level 2 of "110105" gives "110105" and
     * level 1 gives "110". A code shorter than that throws.
     */
    private String getPartCode(String code, int level){
        // 1-3 4-6 ...
        return code.substring(0, level*3);
    }

    public TreeNode parseCZ88() {
        val root = TreeNode.builder().level(0).children(new LinkedList<>()).build();
        this.root = root;

        val file = new File("./cz88_code_region.csv");
        // The file path is relative to the working directory. On an I/O error the stack trace is
        // printed and the tree built so far is returned.
        try(BufferedReader br = new BufferedReader(new FileReader(file));) {
            String line;
            while ((line = br.readLine()) != null){
                val cols = line.split(",");
                String code = cols[0];
                int level = Integer.valueOf(cols[1]);
                String name = cols[2];

                // 构造树
                val newNode = TreeNode.builder()
                        .cz88Code(code)
                        .level(level)
                        .name(name)
                        .cz88PartCode(getPartCode(code, level))
                        .children(new LinkedList<>())
                        .build();
                insertTree(root, newNode, level);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return root;
    }
    /**
     * The regions array is indexed by node level minus one, so level 1 matches the country and
     * level 4 the district. deep counts the levels still to descend, and the postal code is
     * written to the matched node where deep reaches 0. The first child whose name matches wins.
     */
    private void updateTree(TreeNode parent, String[] regions, int deep, String code){
        val children = parent.getChildren();

        for (TreeNode in : children) {
            int level = in.getLevel();
            String name2Compare = regions[level - 1];
            if (name2Compare.equals(in.getName())){
                if (--deep == 0) {
                    in.setZipCode(code);
                    return;
                }
                updateTree(in, regions, deep, code);
                return;
            }
        }

        // 没有找到path
        log.info("未找到路径 {} {} {}", Arrays.stream(regions).collect(Collectors.joining(",")), deep, code);
    }

    public void parseChinaZip () {
        val file = new File("./china_zip_code.txt");
        try(BufferedReader br = new BufferedReader(new FileReader(file));) {
            String line;
            while ((line = br.readLine()) != null){
                val cols = line.split(",");
                String code = cols[0];
                String district = cols[1];
                String city = cols[2];
                String province = cols[3];
                // Renames the city to the name the CZ88 tree uses, so the name comparison can
                // match.
                if ("九龙".equals(city))
                    city = "九龙半岛";

                // Column 6 plus one gives how many levels to descend from the country. For
                // example, a value of 1 stops at the province.
                int deep = Integer.valueOf(cols[6]) + 1;

                // 按国家、省、市、区查找并写入ZIP码
                String country = null;
                // Hong Kong, Macau and Taiwan are their own top-level nodes. Every other province
                // hangs under "中国".
                switch (province){
                    case "香港":
                        country = "中国香港";
                        break;
                    case "澳门":
                        country = "中国澳门";
                        break;
                    case "台湾":
                        country = "中国台湾";
                        break;
                    default:
                        country = "中国";
                }
                String[] regions = new String[] {country, province, city, district};
                updateTree(root, regions, deep, code);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pre-order walk that prints a row only for nodes with a postal code, in the column order
     * given in the class comment.
     */
    public void printMapping(TreeNode node) {
        if (node.getZipCode() != null)
            System.out.println(String.format("%s,%s,%s,%d", node.getCz88Code(), node.getZipCode(),
                    node.getName(), node.getLevel()));

        List<TreeNode> children = node.getChildren();
        if (children.size() > 0) {
            for (TreeNode c: children) {
                printMapping(c);
            }
        }
    }

    /**
     * The order matters: zip matching needs the tree, and printing needs both steps done.
     */
    public void process(){
        parseCZ88();
        parseChinaZip();
        printMapping(root);
    }

    public static void main(String[] args) {
        val processor = new CodePreProcessor();
        processor.process();
    }
}
