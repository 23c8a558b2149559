/*
 * Persistent product known by a code, which repository lookups and license queries match on.
 */
package com.obroro.licensesdatabase.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class JProduct {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String code;

    public String getCode() {
        return code;
    }
}
