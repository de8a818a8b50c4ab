package axis.custom;
