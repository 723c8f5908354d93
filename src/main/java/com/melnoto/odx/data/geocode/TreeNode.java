/*
 * One node of the CZ88 region tree with codes, name, level and children; only zipCode is settable
 * after building.
 */
package com.melnoto.odx.data.geocode;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * CZ88地域树的节点
 */
@Getter
@Builder
public class TreeNode {
    private String cz88Code;
    private String cz88PartCode;
    private String name;
    private int level;
    private List<TreeNode> children;
    @Setter
    private String zipCode;
}
